package happy.bathcenter.king;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "happy.bathcenter.king";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mobrainsdk";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0.0";
}
