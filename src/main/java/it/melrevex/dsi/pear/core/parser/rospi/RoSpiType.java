/*
 * Holds eight type constants, each built once with codes 0 to 7 in the same order as VALUES and
 * IMAGES, so toString can look a constant's label up by its code.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

import it.melrevex.dsi.pear.core.parser.EnumType;

public class RoSpiType extends EnumType {

	/**
	 * Being private, no other class can create instances, so the eight constants below are the
	 * only ones.
	 */
	private RoSpiType(int typeCode) {
		super(typeCode);
	}

	public static final RoSpiType KEY = new RoSpiType(0);
	public static final RoSpiType TAG = new RoSpiType(1);
	public static final RoSpiType PRINCIPAL = new RoSpiType(2);
	public static final RoSpiType SEQUENTIAL_PROCESS = new RoSpiType(3);
	public static final RoSpiType VARIABLE = new RoSpiType(4);
	public static final RoSpiType NAME = new RoSpiType(5);
	public static final RoSpiType RUNNING_PRINCIPAL = new RoSpiType(6);
	public static final RoSpiType ASYM_KEY = new RoSpiType(7);

	public final static RoSpiType[] VALUES = {
		KEY, TAG, PRINCIPAL, SEQUENTIAL_PROCESS, VARIABLE, NAME, RUNNING_PRINCIPAL, ASYM_KEY,
	};

	/**
	 * toString indexes this array with getTypeCode(), so its order must stay matched to the
	 * constructor codes.
	 */
	private static final String[] IMAGES = { "KEY", "TAG", "PRINCIPAL", "SEQUENTIAL_PROCESS", "VARIABLE", "NAME", "RUNNING_PRINCIPAL", "ASYM_KEY",
	};

	@Override
	public final String toString() {
		return IMAGES[super.getTypeCode()];
	}

}
