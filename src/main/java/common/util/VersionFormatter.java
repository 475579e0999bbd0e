package common.util;

/**
 * Reduces a version name to its leading numeric part for a query value, e.g. "4.0.3-r1" gives
 * "4.0.3". Null gives "".
 */
public final class VersionFormatter {

	public static String format(String version) {
		return version == null ? "" : version.replaceFirst("^([0-9.]*).*$", "$1");
	}
}
