/*
 * Converts JSON responses from the app's server calls into lists of bean objects for its screens.
 * Each static method takes one parsed response and reads either a "data" array, giving one model
 * per element, or a "data" object, giving a single model wrapped in a one-element list; a few take
 * a bare JSONArray instead, and some descend into nested arrays such as product types, topics,
 * contents or replies. Most fields are copied only when isNull reports them present and non-null,
 * so absent keys leave the bean's own defaults, while fields read with unguarded getString calls
 * are required. When a caught exception occurs, the method prints it and returns whatever it had
 * built, so a failure part-way through yields a short or empty list rather than an error. The
 * class keeps no state, so calls need no particular order.
 */
package com.drarolio.common;

import android.util.Log;

import com.drarolio.beans.AddressModel;
import com.drarolio.beans.AnalystModel;
import com.drarolio.beans.ChapterDetailModel;
import com.drarolio.beans.CheckoutModel;
import com.drarolio.beans.ContentModel;
import com.drarolio.beans.ContryModel;
import com.drarolio.beans.DashboardModel;
import com.drarolio.beans.DealsModel;
import com.drarolio.beans.DematDataModel;
import com.drarolio.beans.FeatursModel;
import com.drarolio.beans.HistoryModel;
import com.drarolio.beans.HorizontalModel;
import com.drarolio.beans.McaModel;
import com.drarolio.beans.McqHistory;
import com.drarolio.beans.NotificationModel;
import com.drarolio.beans.Product_type;
import com.drarolio.beans.ProfileModel;
import com.drarolio.beans.PromoModel;
import com.drarolio.beans.Spinner_list_model;
import com.drarolio.beans.SubContentModel;
import com.drarolio.beans.TabDashBoardModel;
import com.drarolio.beans.TopicsModel;
import com.drarolio.beans.freeModel;
import com.drarolio.fragments.PurchedStudentModel;
import com.drarolio.model.Doubt_list;
import com.drarolio.model.Reply_admin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so every method's result depends only on the JSON passed in, and nothing carries
 * over from one call to the next.
 */
public class ConversionHelper {

    //    For free calls list API
    public static List<freeModel> getFreeCallsAPi(JSONObject jsonObject1) {

        // Created before the try so the catch path can still return it; models added before a
        // failure remain in the result.
        List<freeModel> contacts1 = new ArrayList<>();
        try {
            // getJSONArray throws JSONException when "data" is missing or is not an array; the
            // catch then hands back the still-empty list.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                freeModel bankModel = new freeModel();

                // isNull is true both for a missing key and for a JSON null, so either case skips
                // the setter and leaves that freeModel field at its default.
                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("company_name"))
                    bankModel.setCompany_name(jsonObject.getString("company_name"));
                if (!jsonObject.isNull("trade_type"))
                    bankModel.setTrade_type(jsonObject.getString("trade_type"));
                if (!jsonObject.isNull("entry"))
                    bankModel.setEntry(jsonObject.getString("entry"));
                if (!jsonObject.isNull("stop_loss"))
                    bankModel.setStop_loss(jsonObject.getString("stop_loss"));
                // target and target2 are also skipped when their text is empty, e.g. {"target":""}
                // leaves target unset exactly as a missing key would, whereas the other fields
                // here accept an empty string.
                if (!jsonObject.isNull("target") && !jsonObject.getString("target").isEmpty())
                    bankModel.setTarget(jsonObject.getString("target"));
                if (!jsonObject.isNull("target2") && !jsonObject.getString("target2").isEmpty())
                    bankModel.setTarget2(jsonObject.getString("target2"));
                if (!jsonObject.isNull("comments"))
                    bankModel.setComments(jsonObject.getString("comments"));

                // Added whether or not any field was present, so without an exception the list has
                // one model per array element.
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            // Any exception ends the loop, not just the current element: if the third element is
            // not an object, getJSONObject throws and the caller gets only the first two models.
            ex.printStackTrace();
        }
        return contacts1;
    }

    //    For deals list API
    public static List<DealsModel> getDealsAPi(JSONObject jsonObject1) {

        List<DealsModel> contacts1 = new ArrayList<>();
        try {
            // Expects "data" to be an array of deal objects; an object or missing key there gives
            // an empty list.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DealsModel bankModel = new DealsModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("content"))
                    bankModel.setContent(jsonObject.getString("content"));
                // deal_date fills setDeals_date in this parser, while getDealsAPinew fills the
                // same setter from created_at.
                if (!jsonObject.isNull("deal_date"))
                    bankModel.setDeals_date(jsonObject.getString("deal_date"));
                if (!jsonObject.isNull("url"))
                    bankModel.setUrl(jsonObject.getString("url"));
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //    For deals list API
    public static List<DealsModel> getDealsAPinew(JSONObject jsonObject1) {

        List<DealsModel> contacts1 = new ArrayList<>();
        try {
            // Reads the same "data" array shape as getDealsAPi but under different key names, plus
            // two extra fields.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DealsModel bankModel = new DealsModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                // description fills the content setter that getDealsAPi fills from content, so
                // both responses populate the same DealsModel fields, with imageurl and category
                // set only by this method.
                if (!jsonObject.isNull("description"))
                    bankModel.setContent(jsonObject.getString("description"));
                if (!jsonObject.isNull("created_at"))
                    bankModel.setDeals_date(jsonObject.getString("created_at"));
                if (!jsonObject.isNull("url"))
                    bankModel.setUrl(jsonObject.getString("url"));

                // thumb_url is stored as the image URL and category is copied as raw text.
                if (!jsonObject.isNull("thumb_url"))
                    bankModel.setImageurl(jsonObject.getString("thumb_url"));
                if (!jsonObject.isNull("category"))
                    bankModel.setCategory(jsonObject.getString("category"));
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //    For analyst list API
    public static List<AnalystModel> getAnalystAPi(JSONObject jsonObject1) {

        List<AnalystModel> contacts1 = new ArrayList<>();
        try {
            // Each analyst entry is a flat object; nothing nested is read.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AnalystModel bankModel = new AnalystModel();

                // All six fields are optional, so an element with none of them still yields an
                // AnalystModel with default values.
                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("name"))
                    bankModel.setName(jsonObject.getString("name"));
                if (!jsonObject.isNull("fee"))
                    bankModel.setFee(jsonObject.getString("fee"));
                if (!jsonObject.isNull("duration"))
                    bankModel.setDuration(jsonObject.getString("duration"));
                if (!jsonObject.isNull("created_at"))
                    bankModel.setCreatedAt(jsonObject.getString("created_at"));
                // form_status is kept as the server's string, not converted to a flag or number.
                if (!jsonObject.isNull("form_status"))
                    bankModel.setForm_status(jsonObject.getString("form_status"));
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //  FOR Notification Section

    public static List<NotificationModel> getNotificationList(JSONObject jsonObject1) {
        List<NotificationModel> contacts1 = new ArrayList<>();
        try {
            // Notifications come as a flat "data" array; order in the result matches order in the
            // response.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                NotificationModel bankModel = new NotificationModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("title"))
                    bankModel.setTitle(jsonObject.getString("title"));
                if (!jsonObject.isNull("notification"))
                    bankModel.setNotification(jsonObject.getString("notification"));
                // created_at is stored in the date-time field as the unformatted server string.
                if (!jsonObject.isNull("created_at"))
                    bankModel.setDateTime(jsonObject.getString("created_at"));
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //    FOR Courses
    public static List<DashboardModel> getCoursesList(JSONObject jsonObject1) {
        List<DashboardModel> contacts1 = new ArrayList<>();
        try {
            // Each course element holds its own product_type array, parsed before the course's
            // scalar fields.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DashboardModel bankModel = new DashboardModel();

                // Array Code
                ArrayList<Product_type> product_types = new ArrayList<>();

                // getJSONArray throws when product_type is missing, null or not an array, which
                // ends the whole course loop, so every course element needs this array for it and
                // later courses to appear.
                JSONArray jsonArray2 = jsonObject.getJSONArray("product_type");

                if (jsonObject.getJSONArray("product_type") != null) {
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                        Product_type product_type = new Product_type();

                        // Every product-type field is optional; each entry still becomes one
                        // Product_type even if all keys are absent.
                        if (!jsonObject2.isNull("id"))
                            product_type.setId(jsonObject2.getString("id"));
                        if (!jsonObject2.isNull("mode_d"))
                            product_type.setMode_d(jsonObject2.getString("mode_d"));
                        if (!jsonObject2.isNull("mode"))
                            product_type.setMode(jsonObject2.getString("mode"));
                        if (!jsonObject2.isNull("mrp"))
                            product_type.setMrp(jsonObject2.getString("mrp"));
                        if (!jsonObject2.isNull("discount"))
                            product_type.setDiscount(jsonObject2.getString("discount"));
                        if (!jsonObject2.isNull("price"))
                            product_type.setPrice(jsonObject2.getString("price"));
                        if (!jsonObject2.isNull("product_id"))
                            product_type.setProduct_id(jsonObject2.getString("product_id"));
                        if (!jsonObject2.isNull("mode_text"))
                            product_type.setMode_text(jsonObject2.getString("mode_text"));

                        product_types.add(product_type);
                    }
                    // Attached only after every entry parsed; an exception inside the inner loop
                    // skips this call and the add below, so that course is left out of the result.
                    bankModel.setProduct_types(product_types);
                }

                // Course scalar fields follow the product types; each is optional and copied as a
                // string.
                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("name"))
                    bankModel.setName(jsonObject.getString("name"));
                if (!jsonObject.isNull("short_desc"))
                    bankModel.setShortDesc(jsonObject.getString("short_desc"));
                if (!jsonObject.isNull("pricewithtax"))
                    bankModel.setPricewithtax(jsonObject.getString("pricewithtax"));
                if (!jsonObject.isNull("thumb_url"))
                    bankModel.setThumbUrl(jsonObject.getString("thumb_url"));
                if (!jsonObject.isNull("discounted_price"))
                    bankModel.setDiscountedPrice(jsonObject.getString("discounted_price"));
                if (!jsonObject.isNull("off_price"))
                    bankModel.setOffPrice(jsonObject.getString("off_price"));
                if (!jsonObject.isNull("chapters"))
                    bankModel.setChapters(jsonObject.getString("chapters"));
                if (!jsonObject.isNull("duration"))
                    bankModel.setDuration(jsonObject.getString("duration"));
                if (!jsonObject.isNull("rating"))
                    bankModel.setRating(jsonObject.getString("rating"));
                if (!jsonObject.isNull("language"))
                    bankModel.setLanguage(jsonObject.getString("language"));
                // wish_list fills the wish field and purchaseStatus the purchased field below,
                // both as raw strings rather than booleans.
                if (!jsonObject.isNull("wish_list"))
                    bankModel.setWish(jsonObject.getString("wish_list"));
                if (!jsonObject.isNull("image"))
                    bankModel.setImage(jsonObject.getString("image"));
                if (!jsonObject.isNull("purchaseStatus"))
                    bankModel.setPurched(jsonObject.getString("purchaseStatus"));
                if (!jsonObject.isNull("author"))
                    bankModel.setAuthor(jsonObject.getString("author"));
                // Reached only after product types parsed, so a course appears in the list only
                // with its product types attached.
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //get spinner list and countryList to Edit Profile...........................................................
    public static List<ContryModel> getSpinnerList(JSONObject jsonObject1) {
        List<ContryModel> spinnerLists = new ArrayList<>();
        try {
            // Country entries are flat objects in the "data" array.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ContryModel spinnerList = new ContryModel();
                // phonecode fills the country-code field and nicename the display name; an entry
                // lacking both still adds an empty ContryModel.
                if (!jsonObject.isNull("phonecode"))
                    spinnerList.setCnCode(jsonObject.getString("phonecode"));
                if (!jsonObject.isNull("nicename"))
                    spinnerList.setNicename(jsonObject.getString("nicename"));
                spinnerLists.add(spinnerList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return spinnerLists;
    }

    //    CART LIST
    public static List<DashboardModel> getCARTDataList(JSONObject jsonObject1) {
        List<DashboardModel> contacts1 = new ArrayList<>();
        try {
            // Unlike most parsers here, "data" must be an object whose "products" array holds the
            // cart items; if "data" is an array, getJSONObject throws and the list is empty.
            JSONObject data = jsonObject1.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("products");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DashboardModel bankModel = new DashboardModel();

                // user_id is read only by this parser among those filling DashboardModel.
                if (!jsonObject.isNull("user_id"))
                    bankModel.setUserId(jsonObject.getString("user_id"));
                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("name"))
                    bankModel.setName(jsonObject.getString("name"));
                if (!jsonObject.isNull("short_desc"))
                    bankModel.setShortDesc(jsonObject.getString("short_desc"));
                // The cart maps keys onto DashboardModel differently from getCoursesList: price
                // goes to the pricewithtax field, image to thumbUrl, and pricewithtax to the
                // wish-list price below.
                if (!jsonObject.isNull("price"))
                    bankModel.setPricewithtax(jsonObject.getString("price"));
                if (!jsonObject.isNull("image"))
                    bankModel.setThumbUrl(jsonObject.getString("image"));
                if (!jsonObject.isNull("pricewithtax"))
                    bankModel.setWishListPrice(jsonObject.getString("pricewithtax"));
                // productmode and language are copied as strings for each cart line.
                if (!jsonObject.isNull("productmode"))
                    bankModel.setProductmode(jsonObject.getString("productmode"));
                if (!jsonObject.isNull("language"))
                    bankModel.setLanguage(jsonObject.getString("language"));
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //  FOR Checkout Section

    public static List<CheckoutModel> getCheckoutList(JSONObject jsonObject1) {
        List<CheckoutModel> contacts1 = new ArrayList<>();
        try {
            // "data" is a single object, so the result holds at most one CheckoutModel.
            JSONObject jsonObject = jsonObject1.getJSONObject("data");
            CheckoutModel bankModel = new CheckoutModel();

            if (!jsonObject.isNull("total_price"))
                bankModel.setTotalPrice(jsonObject.getString("total_price"));
            if (!jsonObject.isNull("total_product"))
                bankModel.setTotalProduct(jsonObject.getString("total_product"));
            // discountamt fills the discount field and wallet_amount the wallet field below.
            if (!jsonObject.isNull("discountamt"))
                bankModel.setDiscount(jsonObject.getString("discountamt"));
            if (!jsonObject.isNull("grand_total"))
                bankModel.setGrandTotal(jsonObject.getString("grand_total"));
            if (!jsonObject.isNull("wallet_amount"))
                bankModel.setWallet(jsonObject.getString("wallet_amount"));

            // Added only after the lookups succeed; if "data" is missing, getJSONObject throws
            // first and the list comes back empty rather than holding a blank model.
            contacts1.add(bankModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }


    // Apply Promo
    public static List<PromoModel> applyPromoCode(JSONObject jsonObject1) {
        List<PromoModel> contacts1 = new ArrayList<>();
        // Created outside the try but added only after every lookup succeeds, so any JSONException
        // leaves the returned list empty.
        PromoModel promoModel = new PromoModel();
        try {

            // Both "data" and "status" must be JSON objects; the status object is then read for
            // its own "status" key, compared case-insensitively with "1".
            JSONObject jsonObj = jsonObject1.getJSONObject("data");
            JSONObject jsonObj1 = jsonObject1.getJSONObject("status");
            if (jsonObj1.getString("status").equalsIgnoreCase("1")) {
                // message is read with getString, so a "data" object without it throws and
                // produces an empty list.
                promoModel.setMassage(jsonObj.getString("message"));
            } else {
                promoModel.setMassage(jsonObj.getString("message"));
            }
            contacts1.add(promoModel);

        } catch (JSONException e) {
            // Only JSONException is caught here, whereas the array parsers in this class catch
            // every Exception.
            e.printStackTrace();
        }
        return contacts1;
    }

    //   For Select Address
    public static List<AddressModel> getAddressList(JSONObject jsonObject1) {

        List<AddressModel> contacts1 = new ArrayList<>();
        try {
            // Each address is a flat object in the "data" array.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AddressModel bankModel = new AddressModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("name"))
                    bankModel.setName(jsonObject.getString("name"));
                // complete_address fills the address field here; getProfile fills the same setter
                // from a key named address.
                if (!jsonObject.isNull("complete_address"))
                    bankModel.setAddress(jsonObject.getString("complete_address"));
                if (!jsonObject.isNull("mobile"))
                    bankModel.setMobile(jsonObject.getString("mobile"));
                if (!jsonObject.isNull("pincode"))
                    bankModel.setPin(jsonObject.getString("pincode"));
                // aadhar_card is copied as text when present, like every other field in this loop.
                if (!jsonObject.isNull("aadhar_card"))
                    bankModel.setAadharCard(jsonObject.getString("aadhar_card"));
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //    For Get Profie
    public static List<AddressModel> getProfile(JSONObject jsonObject) {
        List<AddressModel> profileModel = new ArrayList<>();
        // One AddressModel is built from the "data" object and returned in a single-element list.
        AddressModel bankModel = new AddressModel();
        try {
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            // Every key in this block is read with getString and so is required: a single missing
            // key, such as aadhar_card, throws before the add and leaves the list empty.
            bankModel.setId(jsonObject2.getString("id"));
            bankModel.setUserId(jsonObject2.getString("user_id"));
            bankModel.setName(jsonObject2.getString("name"));
            bankModel.setMobile(jsonObject2.getString("mobile"));
            // city and state go into the edit-text fields of AddressModel, which getAddressList
            // never fills.
            bankModel.setEtCity(jsonObject2.getString("city"));
            bankModel.setEtState(jsonObject2.getString("state"));
            bankModel.setPin(jsonObject2.getString("pincode"));
            bankModel.setAddress(jsonObject2.getString("address"));
            bankModel.setAadharCard(jsonObject2.getString("aadhar_card"));

            profileModel.add(bankModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profileModel;
    }

    //    For Profile Dashboard data
    public static List<ProfileModel> getProfileDashBoardAllData(JSONObject jsonObject1) {
        List<ProfileModel> profileModelDashboard = new ArrayList<>();
        // One ProfileModel is built from the "data" object and returned in a single-element list.
        ProfileModel profileModel = new ProfileModel();
        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("data");

            // All keys read with getString here are required; any one missing throws before the
            // add, so the caller receives an empty list.
            profileModel.setEmail(jsonObject.getString("email"));
            profileModel.setFirstName(jsonObject.getString("first_name"));
            profileModel.setId(jsonObject.getString("id"));
            profileModel.setLastName(jsonObject.getString("last_name"));
            profileModel.setPhone(jsonObject.getString("phone"));
            profileModel.setState(jsonObject.getString("state"));
            profileModel.setUserName(jsonObject.getString("username"));
            profileModel.setAddress(jsonObject.getString("address"));
            profileModel.setPinCode(jsonObject.getString("pincode"));
            // optString returns an empty string for a missing or null city instead of throwing, so
            // city is the only optional field in this profile.
            profileModel.setCity(jsonObject.optString("city"));

            profileModelDashboard.add(profileModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profileModelDashboard;
    }

    //   For Purchased Course Section
    public static List<PurchedStudentModel> getPurchedCourseList(JSONObject jsonObject1) {
        List<PurchedStudentModel> contacts1 = new ArrayList<>();
        try {
            // Purchased courses come as a flat "data" array, one PurchedStudentModel per element.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PurchedStudentModel bankModel = new PurchedStudentModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("orderid"))
                    bankModel.setOrderId(jsonObject.getString("orderid"));
                // name and short_desc fill the subject name and description, and thumb_url the
                // thumbnail, matching the keys getCoursesList uses for its own fields.
                if (!jsonObject.isNull("name"))
                    bankModel.setSubName(jsonObject.getString("name"));
                if (!jsonObject.isNull("short_desc"))
                    bankModel.setSubDesc(jsonObject.getString("short_desc"));
                if (!jsonObject.isNull("youtube_url"))
                    bankModel.setYouTubeUrl(jsonObject.getString("youtube_url"));
                if (!jsonObject.isNull("thumb_url"))
                    bankModel.setThumbnail(jsonObject.getString("thumb_url"));
                // rating is copied twice, into star rating here and into the rating text below, so
                // both fields always hold the same string.
                if (!jsonObject.isNull("rating"))
                    bankModel.setStarRating(jsonObject.getString("rating"));
                if (!jsonObject.isNull("image"))
                    bankModel.setSubImgURL(jsonObject.getString("image"));

                // progress is stored as a string for the seek bar; nothing here checks its range.
                if (!jsonObject.isNull("progress"))
                    bankModel.setSeekbarProgrss(jsonObject.getString("progress"));

                if (!jsonObject.isNull("rating"))
                    bankModel.setTvRating(jsonObject.getString("rating"));
                if (!jsonObject.isNull("product_mode"))
                    bankModel.setProductMood(jsonObject.getString("product_mode"));

                if (!jsonObject.isNull("created_at"))
                    bankModel.setCreated_at(jsonObject.getString("created_at"));

                // days is copied as raw text; no date arithmetic is done with created_at or days.
                if (!jsonObject.isNull("days"))
                    bankModel.setDays(jsonObject.getString("days"));

                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //    For tabSection Dashboard

    public static List<TabDashBoardModel> getTabDashboard(JSONObject jsonObject1) {
        List<TabDashBoardModel> tabDashBoardModel = new ArrayList<>();
        // A single TabDashBoardModel is filled from the "data" object and returned in a
        // one-element list.
        TabDashBoardModel tabDashBoardModels = new TabDashBoardModel();
        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("data");

            // Every key in this method is read with getString, so all are required; the add comes
            // last, so one missing key gives an empty list.
            tabDashBoardModels.setId(jsonObject.getString("id"));
            tabDashBoardModels.setSubName(jsonObject.getString("name"));
            tabDashBoardModels.setYouTubeUrl(jsonObject.getString("youtube_url"));
            tabDashBoardModels.setDesc(jsonObject.getString("short_desc"));
            tabDashBoardModels.setThumnailUrl(jsonObject.getString("thumb_url"));
            tabDashBoardModels.setOrderId(jsonObject.getString("order_id"));
            tabDashBoardModels.setRating(jsonObject.getString("rating"));
            tabDashBoardModels.setAthor(jsonObject.getString("author"));
            tabDashBoardModels.setTotalVideo(jsonObject.getString("total_videos"));
            // The two exam counts are not stored separately but combined into one label, e.g.
            // completed_exam 3 and pending_exam 2 give "Completed - 3 / Pending - 2".
            String completed = jsonObject.getString("completed_exam");
            String pending = jsonObject.getString("pending_exam");
            tabDashBoardModels.setTotalQuiz("Completed - " +completed + " / " + "Pending - " + pending);

            tabDashBoardModels.setTotalDocument(jsonObject.getString("total_document"));
            tabDashBoardModels.setEnrilled(jsonObject.getString("enrolled"));
            tabDashBoardModels.setProgess(jsonObject.getString("progress"));
            // remaining_doubt_balance, package_duration and total_doubt are copied as text;
            // nothing here compares or subtracts them.
            tabDashBoardModels.setRemaining_doubt_balance(jsonObject.getString("remaining_doubt_balance"));
            tabDashBoardModels.setPackage_duration(jsonObject.getString("package_duration"));

            tabDashBoardModels.setCreated_at(jsonObject.getString("created_at"));
            tabDashBoardModels.setTotal_doubt(jsonObject.getString("total_doubt"));
            tabDashBoardModels.setDownload_link(jsonObject.getString("download_link"));

            tabDashBoardModel.add(tabDashBoardModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tabDashBoardModel;
    }

    //For Live Schedule Section
    public static List<ChapterDetailModel> getLIVESchedule(JSONObject jsonObject1) {

        List<ChapterDetailModel> contacts1 = new ArrayList<>();
        try {
            // Each live session is a flat object in the "data" array.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChapterDetailModel bankModel = new ChapterDetailModel();

                // The session id goes into the chapter-id field, as in getLIVEScheduleNew and
                // getSheduleDetailListData, which share ChapterDetailModel.
                if (!jsonObject.isNull("id"))
                    bankModel.setChpterId(jsonObject.getString("id"));
                if (!jsonObject.isNull("program_name"))
                    bankModel.setProgram_name(jsonObject.getString("program_name"));
                if (!jsonObject.isNull("prod_id"))
                    bankModel.setProd_id(jsonObject.getString("prod_id"));


                if (!jsonObject.isNull("start_date"))
                    bankModel.setStart_date(jsonObject.getString("start_date"));
                if (!jsonObject.isNull("end_date"))
                    bankModel.setEnd_date(jsonObject.getString("end_date"));
                if (!jsonObject.isNull("start_time"))
                    bankModel.setStart_time(jsonObject.getString("start_time"));
                if (!jsonObject.isNull("end_time"))
                    bankModel.setEnd_time(jsonObject.getString("end_time"));
                // std_embed_video fills the std link field here, while getLIVEScheduleLink stores
                // the same key in its own embed field.
                if (!jsonObject.isNull("std_embed_video"))
                    bankModel.setStd_link(jsonObject.getString("std_embed_video"));
                if (!jsonObject.isNull("livestatus"))
                    bankModel.setLivestatus(jsonObject.getString("livestatus"));
                if (!jsonObject.isNull("studio_id"))
                    bankModel.setStudio_id(jsonObject.getString("studio_id"));
                // purchased and studio_type below are read only by this schedule parser.
                if (!jsonObject.isNull("purchased"))
                    bankModel.setPurchased(jsonObject.getString("purchased"));

                if (!jsonObject.isNull("studio_type"))
                    bankModel.setStudio_type(jsonObject.getString("studio_type"));

                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //For Live Schedule Links
    public static List<ChapterLiveModel> getLIVEScheduleLink(JSONObject jsonObject1) {

        // Same response shape as getLIVEScheduleLink's siblings, but builds ChapterLiveModel
        // objects.
        List<ChapterLiveModel> contacts1 = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChapterLiveModel bankModel = new ChapterLiveModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("program_name"))
                    bankModel.setProgram_name(jsonObject.getString("program_name"));


                if (!jsonObject.isNull("start_date"))
                    bankModel.setStart_date(jsonObject.getString("start_date"));
                if (!jsonObject.isNull("end_date"))
                    bankModel.setEnd_date(jsonObject.getString("end_date"));
                if (!jsonObject.isNull("start_time"))
                    bankModel.setStart_time(jsonObject.getString("start_time"));
                if (!jsonObject.isNull("end_time"))
                    bankModel.setEnd_time(jsonObject.getString("end_time"));
                if (!jsonObject.isNull("std_embed_video"))
                    bankModel.setStd_embed_video(jsonObject.getString("std_embed_video"));
                // Unlike the string reads around it, getInt needs a value that can be read as a
                // number; one that cannot throws and ends the loop with the sessions parsed so
                // far.
                if (!jsonObject.isNull("livestatus"))
                    bankModel.setLivestatus(jsonObject.getInt("livestatus"));
                if (!jsonObject.isNull("studio_id"))
                    bankModel.setStudio_id(jsonObject.getString("studio_id"));

                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //    New live schedule
    public static List<ChapterDetailModel> getLIVEScheduleNew(JSONObject jsonObject1) {

        List<ChapterDetailModel> contacts1 = new ArrayList<>();
        try {
            // Reads a subset of the keys getLIVEScheduleLink reads: no std_embed_video, purchased
            // or studio_type, so those fields keep their defaults.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChapterDetailModel bankModel = new ChapterDetailModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setChpterId(jsonObject.getString("id"));

                if (!jsonObject.isNull("studio_id"))
                    bankModel.setStudio_id(jsonObject.getString("studio_id"));
                if (!jsonObject.isNull("prod_id"))
                    bankModel.setProd_id(jsonObject.getString("prod_id"));
                if (!jsonObject.isNull("program_name"))
                    bankModel.setProgram_name(jsonObject.getString("program_name"));

                if (!jsonObject.isNull("start_date"))
                    bankModel.setStart_date(jsonObject.getString("start_date"));
                if (!jsonObject.isNull("end_date"))
                    bankModel.setEnd_date(jsonObject.getString("end_date"));
                if (!jsonObject.isNull("start_time"))
                    bankModel.setStart_time(jsonObject.getString("start_time"));
                if (!jsonObject.isNull("end_time"))
                    bankModel.setEnd_time(jsonObject.getString("end_time"));

                // livestatus is stored as a string here, while getLIVEScheduleLink reads it as an
                // int.
                if (!jsonObject.isNull("livestatus"))
                    bankModel.setLivestatus(jsonObject.getString("livestatus"));

                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    //getContent -> Data for Content Section
    public static List<ContentModel> getChapterContentData(JSONObject jsonObject1) {


        List<ContentModel> contacts1 = new ArrayList<>();
        try {
            // Each "data" element is a chapter holding a nested "topics" array.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ContentModel bankModel = new ContentModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("chapter_name"))
                    bankModel.setChapterName(jsonObject.getString("chapter_name"));

                // getJSONArray throws if topics is missing or not an array, which ends the chapter
                // loop with the chapters parsed before it.
                JSONArray array_topic = jsonObject.getJSONArray("topics");
                ArrayList<TopicsModel> attributesJsonList_topic = new ArrayList<>();
                for (int j = 0; j < array_topic.length(); j++) {
                    JSONObject object_topic = array_topic.getJSONObject(j);
                    TopicsModel topicsModel = new TopicsModel();

                    if (!object_topic.isNull("id"))
                        topicsModel.setTopicId(object_topic.getString("id"));
                    if (!object_topic.isNull("topic_name"))
                        topicsModel.setTopicName(object_topic.getString("topic_name"));

                    attributesJsonList_topic.add(topicsModel);
                    // The same list is handed to the model on every topic; a chapter with an empty
                    // topics array never reaches this call, so its topic list stays at the
                    // ContentModel default.
                    bankModel.setTopicsModelList(attributesJsonList_topic);

                }
                // Added only after its topics parsed, so a chapter whose topics fail is left out.
                contacts1.add(bankModel);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return contacts1;
    }

    //getContent-> Data for SubContent Section
    public static List<SubContentModel> getSUBcontentList(JSONObject jsonObject) {

        List<SubContentModel> contacts1 = new ArrayList<>();
        SubContentModel model = new SubContentModel();

        try {
            // optJSONObject returns null when "data" is missing or not an object; the next isNull
            // call then throws NullPointerException, which the catch turns into an empty list.
            JSONObject jsonObject1 = jsonObject.optJSONObject("data");

            if (!jsonObject1.isNull("topic_id"))
                model.setTopicID(jsonObject1.optString("topic_id"));

            if (!jsonObject1.isNull("topic_id"))
                model.setTopicID(jsonObject1.optString("topic_id"));
            if (!jsonObject1.isNull("topic_name"))
                model.setTopicName(jsonObject1.optString("topic_name"));
            if (!jsonObject1.isNull("topic_tag_name"))
                model.setTopicTAGname(jsonObject1.optString("topic_tag_name"));

            // contents must be an array; each element becomes one SubContentModel in the returned
            // list.
            JSONArray jsonArray = jsonObject1.getJSONArray("contents");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                SubContentModel subContentModel = new SubContentModel();

                if (!jsonObject3.isNull("id"))
                    subContentModel.setContentID(jsonObject3.optString("id"));
                if (!jsonObject3.isNull("title"))
                    subContentModel.setContentTitle(jsonObject3.optString("title"));
                // ctype decides which nested object is read; its value is stored first, whatever
                // it is.
                if (!jsonObject3.isNull("ctype")) {
                    subContentModel.setContentType(jsonObject3.optString("ctype"));

                    // Matching is exact and case-sensitive, so "Video" falls through all branches
                    // and gets only id, title and type.
                    if (jsonObject3.optString("ctype").equals("video")) {
                        // video_content is required whenever ctype is video; if missing,
                        // getJSONObject throws and the loop stops with the items parsed before it.
                        JSONObject jsonObject4 = jsonObject3.getJSONObject("video_content");
                        if (!jsonObject4.isNull("vid"))
                            subContentModel.setVideoID(jsonObject4.optString("vid"));
                        if (!jsonObject4.isNull("views"))
                            subContentModel.setViews(jsonObject4.optString("views"));
                        // duration is read twice, into both duration and video duration, so the
                        // two always match.
                        if (!jsonObject4.isNull("duration"))
                            subContentModel.setDuration(jsonObject4.optString("duration"));
                        if (!jsonObject4.isNull("minute"))
                            subContentModel.setMinute(jsonObject4.optString("minute"));

                        if (!jsonObject4.isNull("uri"))
                            subContentModel.setVideoUrl(jsonObject4.optString("uri"));
                        if (!jsonObject4.isNull("duration"))
                            subContentModel.setVideoDuration(jsonObject4.optString("duration"));
                        if (!jsonObject4.isNull("embed"))
                            subContentModel.setVideoEmbed(jsonObject4.optString("embed"));
                        if (!jsonObject4.isNull("tag"))
                            subContentModel.setVideoTag(jsonObject4.optString("tag"));


                        // type fills the etype field and full_url the full URL; both optional like
                        // the rest of this block.
                        if (!jsonObject4.isNull("type"))
                            subContentModel.setEtype(jsonObject4.optString("type"));
                        if (!jsonObject4.isNull("full_url"))
                            subContentModel.setFullUrl(jsonObject4.optString("full_url"));

                    } else if (jsonObject3.optString("ctype").equals("docs")) {

                        // doc_content is required whenever ctype is docs, with the same
                        // stop-on-missing effect as video_content.
                        JSONObject jsonObject5 = jsonObject3.getJSONObject("doc_content");

                        if (!jsonObject5.isNull("id"))
                            subContentModel.setDocID(jsonObject5.optString("id"));
                        if (!jsonObject5.isNull("file_name"))
                            subContentModel.setDocFileName(jsonObject5.optString("file_name"));
                        if (!jsonObject5.isNull("file_path"))
                            subContentModel.setDocFilePath(jsonObject5.optString("file_path"));
                    } else if (jsonObject3.optString("ctype").equals("mcq")) {
                        // MCQ content carries no extra fields
                    }
                }

                // Added even when ctype is absent or unrecognised, carrying just id, title and
                // whatever type was stored.
                contacts1.add(subContentModel);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return contacts1;
    }

    //    For History Section

    public static List<HistoryModel> getHistoryData(JSONObject jsonObject1) {
        List<HistoryModel> contacts1 = new ArrayList<>();
        try {
            // Each order is a flat object in the "data" array.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HistoryModel bankModel = new HistoryModel();

                if (!jsonObject.isNull("order_no"))
                    bankModel.setOrderNo(jsonObject.getString("order_no"));
                if (!jsonObject.isNull("trans_id"))
                    bankModel.setTransacationId(jsonObject.getString("trans_id"));
                // instrument_type fills the payment mode and paymentstatus the payment status,
                // both kept as raw strings.
                if (!jsonObject.isNull("instrument_type"))
                    bankModel.setPaymentMode(jsonObject.getString("instrument_type"));
                if (!jsonObject.isNull("paymentstatus"))
                    bankModel.setPaymentStatus(jsonObject.getString("paymentstatus"));
                if (!jsonObject.isNull("created_at"))
                    bankModel.setPaymentDate(jsonObject.getString("created_at"));
                if (!jsonObject.isNull("amount"))
                    bankModel.setTotalAmount(jsonObject.getString("amount"));
                // purchased_type is copied as text to tell kinds of purchase apart in the model.
                if (!jsonObject.isNull("purchased_type"))
                    bankModel.setPurchagedType(jsonObject.getString("purchased_type"));
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    ////    For Dashboard Detail Section
    public static List<HorizontalModel> getDashboardDetailData(JSONObject jsonObject1) {
        List<HorizontalModel> contacts1 = new ArrayList<>();
        // One HorizontalModel is built from the "data" object and returned in a single-element
        // list.
        HorizontalModel bankModel = new HorizontalModel();
        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("data");

            if (!jsonObject.isNull("name"))
                bankModel.setSubjectName(jsonObject.getString("name"));
            if (!jsonObject.isNull("off_price"))
                bankModel.setOffPrice(jsonObject.getString("off_price"));
            if (!jsonObject.isNull("livestatus"))
                bankModel.setLivestatus(jsonObject.getString("livestatus"));
            if (!jsonObject.isNull("wish_list"))
                bankModel.setWish_list(jsonObject.getString("wish_list"));
            // pricewithtax fills the price field and discounted_price the cross price below, a
            // different mapping from the one getCoursesList uses.
            if (!jsonObject.isNull("pricewithtax"))
                bankModel.setPrice(jsonObject.getString("pricewithtax"));
            if (!jsonObject.isNull("discounted_price"))
                bankModel.setCrossPrice(jsonObject.getString("discounted_price"));
            if (!jsonObject.isNull("description"))
                bankModel.setFullDesc(jsonObject.getString("description"));
            if (!jsonObject.isNull("short_desc"))
                bankModel.setShortDesc(jsonObject.getString("short_desc"));
            if (!jsonObject.isNull("thumb_url"))
                bankModel.setImgUrl(jsonObject.getString("thumb_url"));
            if (!jsonObject.isNull("youtube_url"))
                bankModel.setVideoUrl(jsonObject.getString("youtube_url"));
            // wish_list is copied again into a second setter, so both wish-list fields on
            // HorizontalModel hold the same value.
            if (!jsonObject.isNull("wish_list"))
                bankModel.setWishList(jsonObject.getString("wish_list"));

            // Every field above is optional, so only a missing or non-object "data" leaves this
            // list empty.
            contacts1.add(bankModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    /**
     * Reads the "list" array inside the "data" object and keeps only each element's keys string as
     * the model name; keys is read with getString, so an element without it ends the loop.
     */
    public static List<HorizontalModel> gethorizontalModelListData(JSONObject jsonObject) {
        List<HorizontalModel> horizontalModelList = new ArrayList<>();
        try {
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject2.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                HorizontalModel bankModel = new HorizontalModel();

                bankModel.setName(jsonObject1.getString("keys"));
                horizontalModelList.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return horizontalModelList;
    }

    /**
     * Reads the "list" array inside "data"; each element becomes a Spinner_list_model with
     * optional mode and price fields.
     */
    public static List<Spinner_list_model> getSpinnerListData(JSONObject jsonObject) {
        List<Spinner_list_model> spinnerLists = new ArrayList<>();
        try {
            JSONObject jsonObject3 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject3.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Spinner_list_model spinnerList = new Spinner_list_model();

                // All seven keys are optional, so an element with none of them still adds an empty
                // entry to the list.
                if (!jsonObject1.isNull("id"))
                    spinnerList.setId(jsonObject1.getString("id"));
                if (!jsonObject1.isNull("mode"))
                    spinnerList.setMode(jsonObject1.getString("mode"));
                if (!jsonObject1.isNull("mrp"))
                    spinnerList.setMrp(jsonObject1.getString("mrp"));
                if (!jsonObject1.isNull("discount"))
                    spinnerList.setDiscount(jsonObject1.getString("discount"));
                if (!jsonObject1.isNull("price"))
                    spinnerList.setPrice(jsonObject1.getString("price"));
                if (!jsonObject1.isNull("product_id"))
                    spinnerList.setProduct_id(jsonObject1.getString("product_id"));
                if (!jsonObject1.isNull("mode_d"))
                    spinnerList.setMode_d(jsonObject1.getString("mode_d"));

                spinnerLists.add(spinnerList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return spinnerLists;
    }

    /**
     * Reads the "chapters" array inside the "data" object, unlike getChapterContentData, which
     * reads a top-level "data" array.
     */
    public static List<ChapterDetailModel> getChapterDetailListData(JSONObject jsonObject) {
        List<ChapterDetailModel> chapterDetailModelList = new ArrayList<>();
        try {
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject2.getJSONArray("chapters");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                ChapterDetailModel bankModel = new ChapterDetailModel();

                if (!jsonObject1.isNull("id"))
                    bankModel.setChpterId(jsonObject1.getString("id"));
                if (!jsonObject1.isNull("chapter_name"))
                    bankModel.setChpterName(jsonObject1.getString("chapter_name"));

                // topics is required for each chapter; a chapter without it throws before the add,
                // ending the loop with earlier chapters kept.
                JSONArray array_chapter_detail = jsonObject1.getJSONArray("topics");
                ArrayList<TopicsModel> attributesJsonList_data = new ArrayList<>();
                for (int j = 0; j < array_chapter_detail.length(); j++) {
                    JSONObject object_data = array_chapter_detail.getJSONObject(j);
                    TopicsModel chapterDataModel = new TopicsModel();

                    if (!object_data.isNull("id"))
                        chapterDataModel.setTopicId(object_data.getString("id"));
                    if (!object_data.isNull("topic_name"))
                        chapterDataModel.setTopicName(object_data.getString("topic_name"));

                    attributesJsonList_data.add(chapterDataModel);

                }
                // Added before its topic list is attached; since the list holds the same model
                // object, the topics set next still show up through it.
                chapterDetailModelList.add(bankModel);
                bankModel.setTopicsModelList(attributesJsonList_data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return chapterDetailModelList;
    }

    /**
     * Features come as a flat "data" array; image fills the icon field.
     */
    public static List<FeatursModel> getFeartursList(JSONObject jsonObject1) {
        List<FeatursModel> contacts1 = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FeatursModel bankModel = new FeatursModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("image"))
                    bankModel.setIcon(jsonObject.getString("image"));
                if (!jsonObject.isNull("name"))
                    bankModel.setName(jsonObject.getString("name"));
                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    /**
     * Reads the "schedulelists" array inside "data", filling only the id, name, dates and times of
     * each ChapterDetailModel.
     */
    public static List<ChapterDetailModel> getSheduleDetailListData(JSONObject jsonObject) {
        List<ChapterDetailModel> chapterDetailModelList = new ArrayList<>();
        try {
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject2.getJSONArray("schedulelists");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                ChapterDetailModel bankModel = new ChapterDetailModel();

                if (!jsonObject1.isNull("id"))
                    bankModel.setChpterId(jsonObject1.getString("id"));
                if (!jsonObject1.isNull("program_name"))
                    bankModel.setProgram_name(jsonObject1.getString("program_name"));
                if (!jsonObject1.isNull("start_date"))
                    bankModel.setStart_date(jsonObject1.getString("start_date"));
                if (!jsonObject1.isNull("end_date"))
                    bankModel.setEnd_date(jsonObject1.getString("end_date"));
                if (!jsonObject1.isNull("start_time"))
                    bankModel.setStart_time(jsonObject1.getString("start_time"));
                if (!jsonObject1.isNull("end_time"))
                    bankModel.setEnd_time(jsonObject1.getString("end_time"));

                chapterDetailModelList.add(bankModel);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return chapterDetailModelList;
    }

    /**
     * Reads the same seven keys into the same setters as getSpinnerListData, only in another
     * order.
     */
    public static List<Spinner_list_model> getSpinnerListData1(JSONObject jsonObject) {
        List<Spinner_list_model> spinnerLists = new ArrayList<>();
        try {
            JSONObject jsonObject3 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject3.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Spinner_list_model spinnerList = new Spinner_list_model();

                if (!jsonObject1.isNull("id"))
                    spinnerList.setId(jsonObject1.getString("id"));
                if (!jsonObject1.isNull("mode"))
                    spinnerList.setMode(jsonObject1.getString("mode"));
                if (!jsonObject1.isNull("mrp"))
                    spinnerList.setMrp(jsonObject1.getString("mrp"));
                if (!jsonObject1.isNull("mode_d"))
                    spinnerList.setMode_d(jsonObject1.getString("mode_d"));
                if (!jsonObject1.isNull("discount"))
                    spinnerList.setDiscount(jsonObject1.getString("discount"));
                if (!jsonObject1.isNull("price"))
                    spinnerList.setPrice(jsonObject1.getString("price"));

                if (!jsonObject1.isNull("product_id"))
                    spinnerList.setProduct_id(jsonObject1.getString("product_id"));

                spinnerLists.add(spinnerList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return spinnerLists;
    }

    //   For DEMAt Section
    public static List<DematDataModel> getDEMATList(JSONObject jsonObject1) {
        List<DematDataModel> contacts1 = new ArrayList<>();
        try {
            // Each entry of the "data" array becomes one DematDataModel with id, name, link and
            // thumbnail.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DematDataModel bankModel = new DematDataModel();

                if (!jsonObject.isNull("id"))
                    bankModel.setId(jsonObject.getString("id"));
                if (!jsonObject.isNull("name"))
                    bankModel.setName(jsonObject.getString("name"));
                if (!jsonObject.isNull("link"))
                    bankModel.setLink(jsonObject.getString("link"));
                if (!jsonObject.isNull("thumb_url"))
                    bankModel.setThumb_url(jsonObject.getString("thumb_url"));

                contacts1.add(bankModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contacts1;
    }

    /**
     * name and id are read with getString and so are required; an element lacking either ends the
     * loop with earlier entries kept.
     */
    public static List<McaModel> getMcqListData(JSONObject jsonObject) {
        List<McaModel> mcaModels = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Logs the element count under the tag "TEXT" before parsing.
            Log.d("TEXT", String.valueOf(jsonArray.length()));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                McaModel mcaModel = new McaModel();
                mcaModel.setName(jsonObject1.getString("name"));
                mcaModel.setId(jsonObject1.getString("id"));
                mcaModels.add(mcaModel);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mcaModels;
    }

    /**
     * Takes the array itself rather than a wrapping object; name, quiz_hist_id and date are
     * required in every element.
     */
    public static List<McqHistory> getMcqListHist(JSONArray jsonArray) {
        List<McqHistory> mcaModels = new ArrayList<>();
        try {


            Log.d("TEXT", String.valueOf(jsonArray.length()));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                McqHistory mcaModel = new McqHistory();
                mcaModel.setName(jsonObject1.getString("name"));
                mcaModel.setQuiz_hist_id(jsonObject1.getString("quiz_hist_id"));
                mcaModel.setDate(jsonObject1.getString("date"));
                mcaModels.add(mcaModel);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mcaModels;
    }

    /**
     * Takes the array itself; id, question, created_at, image and reply are all required, so an
     * element lacking any of them ends the loop.
     */
    public static List<Doubt_list> getDoubtListHist(JSONArray jsonArray) {
        List<Doubt_list> mcaModels = new ArrayList<>();
        try {


            Log.d("TEXT", String.valueOf(jsonArray.length()));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Doubt_list mcaModel = new Doubt_list();
                mcaModel.setId(jsonObject1.getString("id"));
                mcaModel.setQuestion(jsonObject1.getString("question"));
                mcaModel.setCreatedAt(jsonObject1.getString("created_at"));
                mcaModel.setImage(jsonObject1.getString("image"));
                // Defaults to "0" so a doubt with an empty reply array still has a reply flag.
                mcaModel.setIsreply("0");

                // reply must be an array; an empty one is allowed and leaves the flag at "0".
                JSONArray jsonArray_reply = jsonObject1.getJSONArray("reply");

                ArrayList<Reply_admin> list_reply_admin = new ArrayList<>();
                // Replies are attached only when there is at least one; with none, setReply is
                // never called and the model keeps its own default.
                if (jsonArray_reply.length() > 0) {

                    for (int k = 0; k < jsonArray_reply.length(); k++) {

                        JSONObject jsonObject_reply_admin = jsonArray_reply.getJSONObject(k);
                        Reply_admin reply_admin = new Reply_admin();

                        // Set on each reply, which has the same effect as setting it once: e.g.
                        // two replies give flag "1" and a list of two Reply_admin entries.
                        mcaModel.setIsreply("1");
                        reply_admin.setId(jsonObject_reply_admin.getString("id"));
                        reply_admin.setAnswers(jsonObject_reply_admin.getString("answers"));
                        reply_admin.setCreatedAt(jsonObject_reply_admin.getString("created_at"));

                        list_reply_admin.add(reply_admin);
                    }

                    mcaModel.setReply(list_reply_admin);
                }

                mcaModels.add(mcaModel);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mcaModels;
    }

    /**
     * Reuses Doubt_list for link entries; id and link are required in each element.
     */
    public static List<Doubt_list> getLinListHist(JSONArray jsonArray) {
        List<Doubt_list> mcaModels = new ArrayList<>();
        try {


            Log.d("TEXT", String.valueOf(jsonArray.length()));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Doubt_list mcaModel = new Doubt_list();
                mcaModel.setId(jsonObject1.getString("id"));
                // The link text is stored in the question field, since Doubt_list has no separate
                // link setter used here.
                mcaModel.setQuestion(jsonObject1.getString("link"));
                mcaModels.add(mcaModel);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mcaModels;
    }
}
