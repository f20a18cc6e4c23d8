/*
 * An abstract argument named by its label in braces. Its substitution looks up the braced name
 * first, then the bare label.
 */
package it.melrevex.dsi.pear.core.parser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LabeledAbstractData extends AbstractData {

	private String label;
	
	public LabeledAbstractData(String label) {
		super("{"+label+"}");
		this.label = label;
	}
	
	public boolean subst(Map substMap, List contentList){

		String info = getInfo();
		
		Object obj = substMap.get(info);
		if(obj == null){
			obj = substMap.get(label);
			if(obj == null){
				// With no binding under either name it returns true and adds nothing.
				return true;
			}
		}
		// A single Data binding is wrapped in a one-element list under the braced name before
		// delegating.
		if(obj instanceof Data){
			substMap.put(info,(Arrays.asList(new Data[]{(Data)obj})));
		}
		return super.subst(substMap, contentList);
	}
}
