/*
 * Contract for composite data that can be encrypted, covering its content, key, encryption flag,
 * abstract placeholder and direct tags.
 */
package it.melrevex.dsi.pear.core.parser;

import java.util.Collection;

public interface Ciphertext extends Data {

    boolean keyMatches(Data key);

    boolean isAbstract();

    boolean isAsymmetric();

    Data[] getContent();

    void setContent(Data[] content);

    boolean isEncrypted();

    void setEncrypted(boolean encrypted);

    Data getKey();

    Collection getUsedTags();

}
