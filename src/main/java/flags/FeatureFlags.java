/*
 * Mutable process-wide settings; each starts false or 0 until assigned.
 */
package flags;

public class FeatureFlags {
	
	public static boolean enabled;
	
	public static int level;
	public static boolean debugMode;
	
	public static boolean verbose;

}
