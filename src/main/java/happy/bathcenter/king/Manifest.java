/*
 * Holds the custom permission name strings defined under this app's package.
 */
package happy.bathcenter.king;

public final class Manifest {
	 
  public static final class permission {
    
    public static final String KW_SDK_BROADCAST = "happy.bathcenter.king.permission.KW_SDK_BROADCAST";
    
    public static final String TT_PANGOLIN = "happy.bathcenter.king.openadsdk.permission.TT_PANGOLIN";
  }
}
