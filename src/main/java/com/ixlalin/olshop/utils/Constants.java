/*
 * Holds the shared-preferences file and key names and the server endpoint addresses used across
 * the app. Each endpoint is the base URL plus a script name, built once when the class loads.
 */
package com.ixlalin.olshop.utils;

public class Constants {

	/**
	 * Taken from the system property olshop.url when set, or a built-in default otherwise; it must
	 * end with "/", since endpoints append script names directly, e.g. _LOGIN becomes URL +
	 * "login.php".
	 */
	public static final String URL = System.getProperty("olshop.url", "https://shop-backend.example/tn_phn_retail/API/");
	public static final String _PREFS = "OLSHOP_PREF_TNPHNRTL";
	public static final String _PREFS_USERID = "user_id";
	public static final String _PREFS_ISLOGIN = "isLogin";
	
	public static final String _HOME = URL + "home.php";
	public static final String _LOGIN = URL + "login.php";
	public static final String _REGISTER = URL + "register.php";
	public static final String _PROFILE = URL + "profile.php";
	public static final String _GET_KATEGORI = URL + "get_kategori.php";
	public static final String _ORDER_LIST = URL + "order_list.php";
	public static final String _NOTA_LIST = URL + "nota_list.php";
	public static final String _PAYMENT_LIST = URL + "payment_list.php";
	public static final String _PRODUCT_LIST = URL + "produk_list.php";
	public static final String _SEARCH = URL + "get_produk.php";
	public static final String _TERM_COND = URL + "term_condition.php";
	public static final String _GET_KECAMATAN = URL + "jne_kecamatan.php";
	public static final String _GET_CITY = URL + "jne_kota.php";
	public static final String _GET_PRICE = URL + "jne_hasil.php";
	public static final String _SUBMIT_ORDER = URL + "submit_nota.php";
	public static final String _SUBMIT_PAYMENT = URL + "submit_payment.php";
	public static final String _SUBMIT_PRODUK = URL + "submit_order.php";
	public static final String _DELETE_ORDER = URL + "delete_order.php";
	/**
	 * Polled by NotificationServices with a POST holding id_user.
	 */
	public static final String _GET_NOTIF = URL + "notification.php";
}
