/*
 * Six labelled constants built by the static block, each stored in VALUES at its raw value 0 to 5
 * and printed as its label.
 */
package enums;

public final class MomentType {

	/**
	 * The length must cover the largest raw value; a raw value of 6 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static MomentType[] VALUES = new MomentType[6];
	
	public String label = new String();

	static {
		new MomentType(0, 0, "E_MOMENT_MICVIDEO");
		new MomentType(1, 1, "E_MOMENT_USER_SHOOT");
		new MomentType(2, 2, "E_MOMLIST_APP");
		new MomentType(3, 3, "E_MOMLIST_GRAB");
		new MomentType(4, 4, "E_MOMENT_COMPOSITE");
		new MomentType(5, 5, "E_MOMENT_SKYMEDIA");
	}
		
	public MomentType(final int rawValueIn, final int categoryIn, final String labelIn) {
		label = labelIn;
		// each instance registers itself in VALUES at its index
		VALUES[rawValueIn] = this;
	}
	
	@Override
	public String toString() {
		return label;
	}

}
