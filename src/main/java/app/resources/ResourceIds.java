/*
 * Holds a single integer constant, resourceId, for use elsewhere.
 */
package app.resources;

public final class ResourceIds {
	
	public static final int resourceId = 2131099656;
}
