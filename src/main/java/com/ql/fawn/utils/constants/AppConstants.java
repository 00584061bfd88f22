package com.ql.fawn.utils.constants;

import com.ql.fawn.FawnApplication;
import com.ql.fawn.R;

import okhttp3.MediaType;

public class AppConstants {

    public static final String ACTION_DETAILS = "XLYXDetailsAction";

    public static final String ACTION_STOP_LOADING = "XLYXStopLoadingAction";

    public static final String ACTION_ERROR = "XLYXErrorAction";

    public static final String ACTION_BACK = "XLYXBackAction";

    public static final String ACTION_SHARE = "XLYXShareAction";

    public static final String ACTION_LOGIN = "XLYXLoginAction";

    public static final String ACTION_CUSTOM_SERVICE = "XLYXCustomServiceAction";

    public static final String ACTION_WITHDRAW_CASH = "XLYXWithdrawCashAction";

    public static final String EXTRA_WEB_TITLE = "web_view_activity_title";

    public static final String EXTRA_WEB_URL = "web_view_activity_url";

    public static final String EXTRA_WEB_ALPHA = "web_view_activity_alpha";

    public static final float SCALE_4_8 = 4.8F;

    public static final float SCALE_4_6 = 4.6F;

    public static final float SCALE_4_5 = 4.5F;

    public static final int ONE = 1;

    public static final int COLOR_1122867 = 1122867;

    public static final int COLOR_1127202 = 1127202;

    public static final int COLOR_3351057 = 3351057;

    public static final int COLOR_4469538 = 4469538;

    public static final int COLOR_5583684 = 5583684;

    public static final int COLOR_7832868 = 7832868;

    public static final int COLOR_5605170 = 5605170;

    public static final int NONE = 0;

    public static final int COLOR_6719316 = 6719316;

    public static final int COLOR_6719317 = 6719317;

    public static final int COLOR_8943461 = 8943461;

    public static final int COLOR_5588072 = 5588072;

    public static final int COLOR_8934771 = 8934771;

    public static final int COLOR_5531526 = 5531526;

    public static final int COLOR_5535892 = 5535892;

    public static final int COLOR_8912896 = 8912896;

    public static final int COLOR_10027008 = 10027008;

    public static final int COLOR_10031360 = 10031360;

    public static final int TWO = 2;

    public static final String EXTRA_SHOP_TYPE = "shop_type";

    public static final int COLOR_1118481 = 1118481;

    public static final int COLOR_2236962 = 2236962;

    public static final int COLOR_3355443 = 3355443;

    public static final int COLOR_4473924 = 4473924;

    public static final String EXTRA_BUY_CATEGORY = "buy_category";

    public static final int COLOR_8947848 = 8947848;

    public static final int COLOR_10066329 = 10066329;

    public static final String EMPTY_TEXT_A = "";

    public static final int REQUEST_CODE_2003 = 2003;

    public static final int REQUEST_CODE_2004 = 2004;

    public static final int REQUEST_CODE_2005 = 2005;

    public static final int REQUEST_CODE_1009 = 1009;

    public static final int THREE = 3;

    public static final String EMPTY_TEXT_B = "";

    public static final int REQUEST_CODE_3005 = 3005;

    public static final int REQUEST_CODE_3556 = 3556;

    public static final int ZERO_E = 0;

    public static final int ONE_F = 1;

    public static final int TWO_G = 2;

    public static final int ZERO_H = 0;

    public static final int ONE_I = 1;

    public static final int TWO_J = 2;

    public static final int THREE_K = 3;

    public static final String ACTION_AUTHORIZE_RECEIVER = "authorize_receiver_action";

    public static final String ACTION_LOGIN_RECEIVER = "login_receiver_action";

    public static final int COLOR_3342336 = 3342336;

    public static final int COLOR_4456448 = 4456448;

    public static final int COLOR_5570560 = 5570560;

    public static final int COLOR_6684672 = 6684672;

    public static final int COLOR_7798784 = 7798784;

    public static final int COLOR_8912896_Q = 8912896;

    public static final int COLOR_10027008_R = 10027008;

    public static final int SIZE_4352 = 0x1100;

    public static final String EXTRA_FLAG = "flag";

    public static final String EXTRA_DID = "did";

    public static final String EMPTY_TEXT_C = "";
    public static final String EXTRA_WEB_TO_DETAIL = "web_to_detail";
    public static final String EXTRA_TYPE_ID = "type_id";
    public static final String EXTRA_ACTIVITY_IDS = "activity_id[]";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public final static String FETCH_DATA_ERROR_TEXT =
            FawnApplication.getInstance().getResources().getString(R.string.fetch_data_error);

}
