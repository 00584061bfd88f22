/*
 * Shared constants for the app: intent extra keys, action names, request codes, numeric type,
 * state and color codes, HTTP method names and a JSON media type. Most are compile-time constants
 * and are copied into each caller. JSON_MEDIA_TYPE and FETCH_DATA_ERROR_TEXT are not, so reading
 * either one runs this class's static initialization.
 */
package com.ql.fawn.utils.constants;

import com.ql.fawn.FawnApplication;
import com.ql.fawn.R;

import okhttp3.MediaType;

public class AppConstants {

    /**
     * Action names are matched by their exact string value, so senders and handlers must use these
     * fields rather than copies of the text.
     */
    public static final String ACTION_DETAILS = "XLYXDetailsAction";

    public static final String ACTION_STOP_LOADING = "XLYXStopLoadingAction";

    public static final String ACTION_ERROR = "XLYXErrorAction";

    public static final String ACTION_BACK = "XLYXBackAction";

    public static final String ACTION_SHARE = "XLYXShareAction";

    public static final String ACTION_LOGIN = "XLYXLoginAction";

    public static final String ACTION_CUSTOM_SERVICE = "XLYXCustomServiceAction";

    public static final String ACTION_WITHDRAW_CASH = "XLYXWithdrawCashAction";

    /**
     * Keys for intent extras. The sender and the receiving screen must use the same key.
     */
    public static final String EXTRA_WEB_TITLE = "web_view_activity_title";

    public static final String EXTRA_WEB_URL = "web_view_activity_url";

    public static final String EXTRA_WEB_ALPHA = "web_view_activity_alpha";

    /**
     * Plain float values, named after their digits.
     */
    public static final float SCALE_4_8 = 4.8F;

    public static final float SCALE_4_6 = 4.6F;

    public static final float SCALE_4_5 = 4.5F;

    public static final int ONE = 1;

    /**
     * Type codes are compared by value. Each must differ from any other code tested in the same
     * switch, or the switch will not compile because of duplicate case labels.
     */
    public static final int TYPE_PHONE = 1122867;

    public static final int TYPE_CODE = 1127202;

    public static final int TYPE_PASSWORD = 3351057;

    public static final int TYPE_USER_INFO = 4469538;

    public static final int TYPE_WITHDRAW = 5583684;

    public static final int TYPE_AVATAR = 7832868;

    public static final int TYPE_UPDATE_USER = 5605170;

    public static final int NONE = 0;

    /**
     * The one-yuan zone and times codes differ by exactly one.
     */
    public static final int TYPE_ONE_YUAN_ZONE = 6719316;

    public static final int TYPE_ONE_YUAN_TIMES = 6719317;

    public static final int TYPE_NEW_ORDER = 8943461;

    public static final int TYPE_ACTIVITY_TIME = 5588072;

    public static final int TYPE_ORDER_LIST = 8934771;

    public static final int TYPE_VERSION = 5531526;

    public static final int TYPE_FIRST_SHARE = 5535892;

    /**
     * Has the same value as FLAG_CATEGORY_PAGE, so the two cannot be told apart by value.
     */
    public static final int TYPE_SEND_CODE = 8912896;

    /**
     * Has the same value as COLOR_10027008_R.
     */
    public static final int TYPE_LOGON = 10027008;

    public static final int TYPE_PRODUCTION_DETAIL = 10031360;

    public static final int TWO = 2;

    public static final String EXTRA_SHOP_TYPE = "shop_type";

    /**
     * State codes are plain ints that share the constant space with the color values near them.
     */
    public static final int STATE_SOLD_OUT = 1118481;

    public static final int COLOR_2236962 = 2236962;

    public static final int STATE_ON_SALE = 3355443;

    public static final int STATE_WILL_BUY = 4473924;

    public static final String EXTRA_BUY_CATEGORY = "buy_category";

    public static final int COLOR_8947848 = 8947848;

    public static final int COLOR_10066329 = 10066329;

    public static final String EMPTY_TEXT_A = "";

    /**
     * Request codes identify the result returned to the screen that started the activity, so each
     * code in use must be distinct within that screen.
     */
    public static final int REQUEST_CODE_2003 = 2003;

    public static final int REQUEST_CODE_2004 = 2004;

    public static final int REQUEST_CODE_2005 = 2005;

    public static final int REQUEST_CODE_1009 = 1009;

    public static final int THREE = 3;

    public static final String EMPTY_TEXT_B = "";

    public static final int REQUEST_CODE_LOGIN = 3005;

    public static final int REQUEST_CODE_DETAIL = 3556;

    /**
     * ZERO_E through THREE_K repeat the values 0 to 3 under separate names. Code that compares
     * them by value cannot tell ZERO_E from ZERO_H, for example.
     */
    public static final int ZERO_E = 0;

    public static final int ONE_F = 1;

    public static final int TWO_G = 2;

    public static final int ZERO_H = 0;

    public static final int ONE_I = 1;

    public static final int TWO_J = 2;

    public static final int THREE_K = 3;

    public static final String ACTION_AUTHORIZE_RECEIVER = "authorize_receiver_action";

    public static final String ACTION_LOGIN_RECEIVER = "login_receiver_action";

    public static final int TYPE_BANNER = 3342336;

    public static final int TYPE_PRODUCTION_PAGE = 4456448;

    public static final int TYPE_ZERO_AREA = 5570560;

    public static final int TYPE_CATEGORY = 6684672;

    public static final int COLOR_7798784 = 7798784;

    public static final int FLAG_CATEGORY_PAGE = 8912896;

    public static final int COLOR_10027008_R = 10027008;

    /**
     * 0x1100 is 4352 in decimal.
     */
    public static final int TYPE_LOGIN = 0x1100;

    public static final String EXTRA_FLAG = "flag";

    public static final String EXTRA_DID = "did";

    public static final String EMPTY_TEXT_C = "";
    public static final String EXTRA_WEB_TO_DETAIL = "web_to_detail";
    public static final String EXTRA_TYPE_ID = "type_id";
    /**
     * The "[]" suffix is part of the key text itself.
     */
    public static final String EXTRA_ACTIVITY_IDS = "activity_id[]";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    /**
     * Built when the class is first initialized, not inlined into callers.
     */
    public final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Reads the resource once during class initialization, so FawnApplication.getInstance() must
     * already return the running application. The text then stays fixed for the life of the
     * process.
     */
    public final static String FETCH_DATA_ERROR_TEXT =
            FawnApplication.getInstance().getResources().getString(R.string.fetch_data_error);

}
