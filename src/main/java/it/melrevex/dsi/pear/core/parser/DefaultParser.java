/*
 * Base for parsers that report semantic errors as logged warnings and keep parsing. Subclasses
 * supply the symbol table, fetched once in the constructor, and the current token used for
 * positions. Each check or put wrapper catches SemanticException, logs a Warning, and returns null
 * or the symbol it was given. Tag definitions are stored here, and a fresh TaggedContent is built
 * from them on demand.
 */
package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.log.Log;

import javax.swing.tree.TreeNode;

public abstract class DefaultParser implements Parser {
    protected Log log = Log.SIMPLE_LOG;

    /**
     * This is set in the constructor through an abstract method, which runs before the subclass's
     * own field initializers, so getSymbolTableInstance must not rely on them.
     */
    protected final SymbolTable symbolTable;
    /**
     * An optional token that locates the next warning whose exception has no token; each Warning
     * clears it.
     */
    protected GenericToken warnToken;

    private String[][] definedTags;

    protected abstract SymbolTable getSymbolTableInstance();
    protected abstract GenericToken getCurrentToken();

    public abstract TreeNode getParseTree() throws ParseException;
    
    public DefaultParser() {
        this.symbolTable = getSymbolTableInstance();
    }

    private class Warning implements Log.Message {
        private final int[] coords;
        private final String message;
        private final String source;

        /**
         * The position comes from the exception's token, or else from warnToken, or else from the
         * current token. In the fallback case the source is the exception's image if present, else
         * the token text.
         */
        private Warning(SemanticException se) {
            GenericToken token = se.getToken();
            if (token == null) {
                token = (warnToken != null ? warnToken : getCurrentToken());
                String image = se.getImage();
                source = (image != null ? image : token.toString());
            } else {
                source = token.toString();
            }
            coords = new int[] {
                    token.getBeginLine(),
                    token.getBeginColumn()
            };
            message = se.getMessage();
            // Cleared so that a later warning does not reuse a stale location.
            warnToken = null;
        }

        public int getLine() {
            return coords[0];
        }

        public int getColumn() {
            return coords[1];
        }

        public String getMessage() {
            return message;
        }

        public String getSource() {
            return source;
        }

        public String toString() {
            return message + " at " + coords[0] + ":" + coords[1];
        }
    }

    public final void warning(SemanticException se) {
        log.warning(new Warning(se));
    }

    /**
     * Checks against the given table instead of the parser's own; it returns null after logging a
     * failure.
     */
    public String checkDeclaration(SymbolTable symbolTable, String symbol) {
        try {
            return symbolTable.checkDeclaration(symbol);
        } catch (SemanticException se) {
            warning(se);
            return null;
        }
    }

    /**
     * Returns the symbol even when the check fails, so parsing rules can go on using it.
     */
    protected final String checkType(String symbol, EnumType expectedType) {
        checkType(symbolTable, symbol, new EnumType[] { expectedType });
        return symbol;
    }

    protected final Data checkType(Data symbol, EnumType expectedType) {
        try {
            symbolTable.checkType(symbol, new EnumType[] { expectedType });
        } catch (SemanticException se) {
            warning(se);
        }
        return symbol;
    }

    protected final String checkType(SymbolTable symbolTable, String symbol, EnumType expectedType) {
        checkType(symbolTable, symbol, new EnumType[] { expectedType });
        return symbol;
    }

    protected final String checkType(String symbol, EnumType[] expectedType) {
        checkType(symbolTable, symbol, expectedType);
        return symbol;
    }

    /**
     * Returns the matched type, or null after logging a mismatch.
     */
    protected final EnumType checkType(SymbolTable symbolTable, String symbol, EnumType[] expectedType) {
        try {
            return symbolTable.checkType(symbol, expectedType);
        } catch (SemanticException se) {
            warning(se);
            return null;
        }
    }

    protected final String checkDeclaration(String symbol) {
        try {
            return symbolTable.checkDeclaration(symbol);
        } catch (SemanticException se) {
            warning(se);
            return null;
        }
    }

    /**
     * Only logs the error as a warning; nothing is thrown, so the caller continues.
     */
    protected final void throwException(SemanticException se) {
        warning(se);
    }

    protected final void put(GenericToken token, EnumType expectedType) {
        try {
            symbolTable.put(token, expectedType);
        } catch (SemanticException se) {
            warning(se);
        }
    }

    /**
     * Wraps the name in a SimpleData before it is stored in the table.
     */
    protected final void put(String symbol, EnumType expectedType) {
        try {
            symbolTable.put(new SimpleData(symbol), expectedType);
        } catch (SemanticException se) {
            warning(se);
        }
    }

    protected final void put(Data symbol, EnumType expectedType) {
        try {
            symbolTable.put(symbol, expectedType);
        } catch (SemanticException se) {
            warning(se);
        }
    }

    protected final EnumType putListElement(Data symbol, EnumType symbolType) {
        try {
            return symbolTable.putListElement(symbol, symbolType);
        } catch (SemanticException se) {
            warning(se);
            return null;
        }
    }

    protected final EnumType putListElement(GenericToken token, EnumType symbolType) {
        try {
            return symbolTable.putListElement(token, symbolType);
        } catch (SemanticException se) {
            warning(se);
            return null;
        }
    }

    /**
     * Returns a new TaggedContent built from the defined tags
     */
    public TaggedContent getTaggedContent() {
        // A new instance is built on each call from the current definedTags, which is null until
        // setDefinedTags has run.
        return new TaggedContent(definedTags);
    }

    public void setDefinedTags(String[][] definedTags) {
        this.definedTags = definedTags;
    }

    /**
     * Returns the tags defined for this parser
     */
    public String[][] getDefinedTags() {
        return definedTags;
    }

    /**
     * Redirects all warnings to this log
     */
    public void setLog(Log log) {
        this.log = log;
    }
    /**
     * If no log has been set, the log used is <code>Log.SIMPLE_LOG</code>
     */
    public Log getLog() {
        return log;
    }

    public SymbolTable getSymbolTable() {
        return symbolTable;
    }
}
