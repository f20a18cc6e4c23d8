/*
 * Fixed set of declarable kinds whose codes reuse token kind numbers; they print through the token
 * image table and are looked up by code.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.EnumType;

public class ValidationRulesType extends EnumType {
    /**
     * Private, so the constants below are the only instances.
     */
    private ValidationRulesType(int code) {
        super(code);
    }

    public String toString() {
        int code = getTypeCode();
        // KEY (31) prints the word Key in double quotes; codes past the table, such as ANY's,
        // print an empty string.
        return code < ValidationRulesConstants.tokenImage.length ? ValidationRulesConstants.tokenImage[code] : "";
    }

    public static final ValidationRulesType CONTAINER = new ValidationRulesType(ValidationRulesConstants.CONTAINER_KW);
    public static final ValidationRulesType PRINCIPAL = new ValidationRulesType(ValidationRulesConstants.PRINCIPAL_KW);
    public static final ValidationRulesType TTP = new ValidationRulesType(ValidationRulesConstants.TTP_KW);
    public static final ValidationRulesType NAME = new ValidationRulesType(ValidationRulesConstants.NAME_KW);
    public static final ValidationRulesType VARIABLE = new ValidationRulesType(ValidationRulesConstants.VARIABLE_KW);
    public static final ValidationRulesType TAG = new ValidationRulesType(ValidationRulesConstants.TAG_KW);
    public static final ValidationRulesType KEY = new ValidationRulesType(ValidationRulesConstants.KEY_KW);
    /**
     * Its code equals the table length, one past the last token kind, and it is left out of
     * VALUES.
     */
    public static final ValidationRulesType ANY = new ValidationRulesType(ValidationRulesConstants.tokenImage.length);

    public static final ValidationRulesType[] VALUES = {CONTAINER, PRINCIPAL, TTP, NAME, VARIABLE, TAG, KEY};

    /**
     * Scans VALUES in order: code 31 returns KEY, while ANY's code or any code not listed returns
     * null.
     */
    public static ValidationRulesType getMatchingValue(int code) {
        for(int i = 0, len = VALUES.length;i < len;i++)
            if(VALUES[i].getTypeCode() == code)
                return VALUES[i];
        return null;

    }
}
