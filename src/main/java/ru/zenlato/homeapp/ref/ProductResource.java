/*
 * Holds static tables of resource ids indexed by product category, plus the intent extra key for
 * the model name. MINOR_CATEGORY_NAME, CATEGORY_TITLE_ICON and CATEGORY_CLASS_ICON are parallel
 * with 15 entries each, so an index from 0 to 14 picks the same category in all three.
 */
package ru.zenlato.homeapp.ref;

public class ProductResource {
	
	/**
	 * Extra key under which the launching intent carries the model name that ProductInfoActivity
	 * looks up.
	 */
	public static final String EXTRA_PRODUCT_NAME = "MODEL_NAME";
	
	/**
	 * Five major category names, a separate index range from the 15-entry tables below.
	 */
	public static final int[] MAJOR_CATEGORY_NAME = 
		{
			R.string.product_refrigerator,
			R.string.product_washingmachine,
			R.string.product_microwave,
			R.string.product_cleaner,
			R.string.product_bakery
		};
	
	public static final int[] MINOR_CATEGORY_NAME = 
		{
			R.string.product_refrigerator,
			R.string.refrigerator_sbs,
			R.string.refrigerator_bf,
			R.string.refrigerator_tf,
			R.string.refrigerator_others,
			R.string.wm_6motion,
			R.string.wm_inverter,
			R.string.vc_robot,
			R.string.vc_kompressor,
			R.string.vc_case,
			R.string.mw_lightwave,
			R.string.mw_convection,
			R.string.mw_grill,
			R.string.mw_default,
			R.string.hb_default	
		};
	
	public static final int[] CATEGORY_TITLE_ICON = 
		{
			R.drawable.icon_product,
			R.drawable.ic_ref_sbs_title,
			R.drawable.ic_ref_bf_title,
			R.drawable.ic_ref_tf_title,
			R.drawable.ic_ref_others_title,
			R.drawable.ic_wm_6motion_title,
			R.drawable.ic_wm_inverter_title,
			R.drawable.ic_vc_robot_title,
			R.drawable.ic_vc_kompressor_title,
			R.drawable.ic_vc_case_title,
			R.drawable.ic_mw_lightwave_title,
			R.drawable.ic_mw_convection_title,
			R.drawable.ic_mw_grill_title,
			R.drawable.ic_mw_default_title,
			R.drawable.ic_hb_default_title	
		};
	
	/**
	 * Entries must stay in the same order as the two tables above.
	 */
	public static final int[] CATEGORY_CLASS_ICON = 
		{
			R.drawable.icon_product,
			R.drawable.ic_ref_sbs_class,
			R.drawable.ic_ref_bf_class,
			R.drawable.ic_ref_tf_class,
			R.drawable.ic_ref_others_class,
			R.drawable.ic_wm_6motion_class,
			R.drawable.ic_wm_inverter_class,
			R.drawable.ic_vc_robot_class,
			R.drawable.ic_vc_kompressor_class,
			R.drawable.ic_vc_case_class,
			R.drawable.ic_mw_lightwave_class,
			R.drawable.ic_mw_convection_class,
			R.drawable.ic_mw_grill_class,
			R.drawable.ic_mw_default_class,
			R.drawable.ic_hb_default_class
		};
	
}
