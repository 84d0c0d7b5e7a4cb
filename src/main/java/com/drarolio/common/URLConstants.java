/*
 * Holds two base URLs and the server endpoint segments as interface constants, which are
 * implicitly public static final. Both bases end in "/", so a segment can be appended directly.
 * Constant names and values often differ, so trace requests by value.
 */
package com.drarolio.common;

public interface URLConstants {

    String RK_MEHTA_APP_BASE_URL = "https://classes.lms-provider.example/proappapi/";
    String PRODUCT_TYPE = "product_type";
    String BASEURL = "https://admin.app-backend.example/apiv1/";

    /**
     * For example, RK_MEHTA_APP_OTP resolves to "otp_cksend_big", and the login value carries a
     * trailing "1" that the register value lacks.
     */
    String RK_MEHTA_APP_LOGIN ="user_login_big1";
    String RK_MEHTA_APP_REGISTER ="user_register_big";
    String RK_MEHTA_APP_OTP ="otp_cksend_big";
    /**
     * This is distinct from UPDATE_DEVICE_TOKEN ("add_fcmtoken"); the two point at different paths
     * and are not interchangeable.
     */
    String RK_UPDATE_DEVICE_TOKEN = "update_token";


    String GET_BANNER = "banner";

    String GET_FEATURS = "get_features";
    String CHECKOUT = "checkout";
    String MCQ_DETAIL = "test_details";

    String COURSES = "courses";
    String NOTIFICATION_API = "notification";
    String NOTIFICATION_COUNT = "notification_count";
    String READ_NOTIFICATION ="notification_read";

    String COURSES_DETAILS= "coursedetails";
    String DEALS_API = "deals";
    String DEALS_GET= "deal_post";
    String CHECK_CLICK = "check_four_icons";
    String LIST_MCQ = "test";
    String SEMINAR = "seminarreg";


    /**
     * These live-schedule values carry a "_new" suffix; liveproductschedule is the only one
     * without it.
     */
    String POST_SHOW_ALL_LIVE_PRODUCT = "show_all_live_product_new";
    String POST_ALL_POST_LIVE_COURSE = "allposts_live_schedule_courses_new";
    String liveproductschedule="liveproductschedule";

    /**
     * Cart and wishlist each come as an add, get and delete triple.
     */
    String ADD_CART = "addtocart";
    String GET_CART_DATA = "getcartproduct";
    String DELETE_CART_DATA= "deletecartproduct";
    String ADD_WISHLIST = "add_wishlist";
    String GET_WISHLIST = "get_wishlist";
    String DELETE_WISHLIST = "del_wishlist";

    //Search_calls
    String SEARCH_CALLS="search_calls";


     String GET_ADDRESS="useraddress";
    /**
     * Despite its name, POST_PROFILE targets the address add/update path; the user profile path is
     * PROFILE ("user_info").
     */
    String POST_PROFILE = "add_updateuseraddress";
    String DELETE_ADDRESS_DATA= "deleteuseraddress";
    String GET_PROFILE_DATA = "useraddressbyid";


    String HISTORY = "orderHistory";
    String START_PURCHS = "freepayment";
    String MAKE_PAYMENT = "makepayment";



    String GET_VERSON="version";
    String GET_MCQ_RESULT_DEATIS="get_quiz_history_details";
    String CREATE_MCQ_HISTORY = "create_test_history";

    String PROMO_CODE = "applycoupon";
    String REMOVE_PROMO = "removecoupon";

    String ANALYST_PROGRAM="analyst_programs_new";
    String ADD_FROM ="add_analyst_enrollment";
    /**
     * FREE_CALLS and SEARCH_CALLS_1 end in "1", separating them from the similarly named segments
     * above.
     */
    String FREE_CALLS="free_calls1";
    String SEARCH_CALLS_1="search_calls1";



    String ABOUT_US = "get_about_us";
    String UPDATE_DEVICE_TOKEN="add_fcmtoken";
    String PAYMENTS="payments";

    String APP_USER_INFO = "app_user_info";
    String FREE_CALLS_STATUS = "free_calls_user_status";
    String DEALS_IPO= "deals_ipo_gainer";

    String GET_SERVICES = "get_services";
    String GET_LINKS = "get_links";
    String DROPBOX_LINK = "get_drop_box_link";
    String GET_DEMAT_LINK = "demat_link";



    String PAYMENT_GATEWAY_STATUS_LINK = "payment_gateway_status";

    String PROFILE = "user_info";

    /**
     * Fetching questions and saving answers use separate paths, and their values differ from both
     * constant names.
     */
    String GET_QUESTIONS = "test_question_options";
    String UPDATE_QUESTIONS = "save_quiz_answers";


    /**
     * The purchased-course list and detail paths both use the "_new" suffix.
     */
    String STUDENT_DETAIL_DASHBOARD = "purchasedcourseslist_new";
    String PURCHESD_COURSE_DETAIL = "purchasedcoursedetails_new";


    String TOPIC_CONTENT = "topic_contents_new";
    String GET_CHAPTER = "chapters";
    String ADD_DOUBT = "add_doubt";
    String GET_DOUBT = "get_doubt";

    /**
     * This OTP match path is separate from RK_MEHTA_APP_OTP, which sends the code.
     */
    String OTP_MATCH = "app_signup_countrycode_otp_match";
    String LOGOUT_USER = "app_logout";


}
