/*
 * A fixed set of four labelled constants, built once by the static block and found through VALUES
 * by raw value 0 to 3; each prints as its label.
 */
package enums;

public final class EadType {

	public static EadType[] VALUES = new EadType[4];
	
	public String label = new String();

	static {
		new EadType(0, 1, "EADTYPE_FEED_DETAIL");
		new EadType(1, 2, "EADTYPE_FEEDS");
		new EadType(2, 3, "EADTYPE_LAUNCH");
		new EadType(3, 4, "EADTYPE_SET_WALLPAPER");
	}
		
	public EadType(final int rawValueIn, final int categoryIn, final String labelIn) {
		label = labelIn;
		// each instance registers itself in VALUES at its index
		VALUES[rawValueIn] = this;
	}
	
	@Override
	public String toString() {
		return label;
	}
	
}
