/*
 * A tree of serializable data holders describes one product detail record. The root object keeps a
 * few numbers, share text and a discount string, plus three branches: a shop detail branch nested
 * several levels deep, a shop info branch, and a list of coupon entries. Every class only stores
 * what its setters receive and hands it back from its getters, with no validation, copying or
 * links between branches. The one derived value is the discount getter's fallback. Each toString
 * joins its own fields with its children's toString output, so printing the root prints the whole
 * tree.
 */
package com.ql.fawn.bean;

import com.ql.fawn.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree, holding both primitive fields and references to nested objects. Because it
 * implements Serializable, Java serialization walks every non-null field it reaches. Serializing
 * the root therefore succeeds only if every object stored in it is serializable. All nested types
 * declared below implement Serializable, so any failure would come from a stored List whose own
 * class is not.
 */
public class ProductionDetailData implements Serializable {

    /**
     * A fixed serialVersionUID makes Java accept a stream whose UID matches, instead of one
     * computed from the class shape. Adding a field later keeps older streams readable: the new
     * field just takes its default (0, 0.0f or null). Changing an existing field's type makes
     * reading older streams fail. Every nested class below carries its own fixed UID that follows
     * the same rule.
     */
    private static final long serialVersionUID = 8933369602684808605L;
    /**
     * A primitive int, so a record whose value was never set reads as 0 and cannot be told apart
     * from an explicit 0. No range check is made on set.
     */
    private int trade_type;
    /**
     * Kept alongside remain_amount with no relation enforced between them. Each setter stores
     * whatever int it receives, negatives included.
     */
    private int rob_amount;
    /**
     * back and back_percent are independent floats, and neither is computed from the other or from
     * price or pay. Float keeps about seven significant digits. Float.toString prints the shortest
     * form that reads back the same value, so 19.9f shows as 19.9 and an unset value as 0.0.
     */
    private float back;
    /**
     * Not included in toString, so it never shows in printed output even when set.
     */
    private float back_percent;

    /**
     * Returns the stored float unchanged; an unset value reads 0.0f.
     */
    public float getBack_percent() {
        return back_percent;
    }

    public void setBack_percent(float back_percent) {
        this.back_percent = back_percent;
    }

    /**
     * Reads the price field, which is declared further down. Its place among the methods changes
     * nothing at runtime.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Declared between accessors rather than with the other fields. Like back_percent, share_title
     * and share_img, it is left out of toString.
     */
    private float price;

    /**
     * Plain strings that stay null until their setter runs. No getter here substitutes a default
     * for them, unlike getDiscount.
     */
    private String share_title;
    private String share_img;

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public int getRob_amount() {
        return rob_amount;
    }

    public void setRob_amount(int rob_amount) {
        this.rob_amount = rob_amount;
    }

    public float getBack() {
        return back;
    }

    public void setBack(float back) {
        this.back = back;
    }

    /**
     * Reads buy_type, an int declared just below the accessor pair. It defaults to 0 when never
     * set.
     */
    public int getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(int buy_type) {
        this.buy_type = buy_type;
    }

    private int buy_type;

    /**
     * Holds the discount exactly as set, including null or an empty string. The fallback to "0.00"
     * happens only on read, in getDiscount.
     */
    private String discount;
    /**
     * An int like trade_type and buy_type, with 0 as its default and no check on the values it
     * accepts.
     */
    private int shop_type;
    /**
     * First of the two shop branches. No code here copies or reconciles values between shop_detail
     * and shop_info, so the same seller may appear in both with different contents.
     */
    private ShopDetailBean shop_detail;
    private int remain_amount;
    /**
     * A float with the same precision limits as back and price. Nothing here computes it from
     * price, discount or coupons.
     */
    private float pay;
    /**
     * Kept as text rather than a number, so leading zeros or non-digit characters survive
     * untouched. Comparing two values needs String.equals, not ==.
     */
    private String num_iid;
    /**
     * Second shop branch, typed ShopInfoBean. It is independent of the TbDetailBean seller data
     * reached through shop_detail.
     */
    private ShopInfoBean shop_info;
    /**
     * The root's list of coupon entries, using the plural CouponsInfoBean type declared at the
     * end. It is unrelated to the singular CouponInfoBean under TbDetailBean.
     */
    private List<CouponsInfoBean> coupons_info;

    /**
     * Calls StringUtils.isEmpty on the stored value. When that check reports empty, the getter
     * returns the fixed text "0.00"; otherwise it returns the stored string unchanged. For
     * example, after setDiscount("5.00") it returns "5.00". A value the check treats as empty
     * comes back as "0.00" while the field itself still holds what was set.
     */
    public String getDiscount() {
        return StringUtils.isEmpty(discount) ? "0.00" : discount;
    }

    /**
     * Stores the argument unchanged, empty or not. That is why the field and toString can show a
     * different value from getDiscount.
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    /**
     * Returns the live nested object or null. Reaching the per-item data takes
     * getShop_detail().getTb_detail(), and each step may be null.
     */
    public ShopDetailBean getShop_detail() {
        return shop_detail;
    }

    public void setShop_detail(ShopDetailBean shop_detail) {
        this.shop_detail = shop_detail;
    }

    public int getRemain_amount() {
        return remain_amount;
    }

    public void setRemain_amount(int remain_amount) {
        this.remain_amount = remain_amount;
    }

    public float getPay() {
        return pay;
    }

    public void setPay(float pay) {
        this.pay = pay;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    /**
     * Returns the same list reference that was set, not a copy. Adding or removing through it
     * changes this object's contents, and a list never set comes back null.
     */
    public List<CouponsInfoBean> getCoupons_info() {
        return coupons_info;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list show up here
     * too. The List interface is not Serializable itself, so serializing the root needs the
     * concrete list class to be serializable.
     */
    public void setCoupons_info(List<CouponsInfoBean> coupons_info) {
        this.coupons_info = coupons_info;
    }

    /**
     * Prints the root's fields in a fixed order through string concatenation. Nested objects and
     * lists are rendered by their own toString, and null references print as null.
     */
    @Override
    public String toString() {
        return "ProductionDetailData{" +
                "trade_type=" + trade_type +
                ", rob_amount=" + rob_amount +
                ", back=" + back +
                ", buy_type=" + buy_type +
                ", discount='" + discount + '\'' +
                ", shop_type=" + shop_type +
                ", shop_detail=" + shop_detail +
                ", remain_amount=" + remain_amount +
                ", pay=" + pay +
                ", num_iid='" + num_iid + '\'' +
                ", shop_info=" + shop_info +
                ", coupons_info=" + coupons_info +
                '}';
    }

    /**
     * A one-field wrapper between the root and TbDetailBean. It adds no data of its own, so its
     * only role is one more level a reader must null-check.
     */
    public static class ShopDetailBean implements Serializable {

        private static final long serialVersionUID = -6433269486771784033L;
        /**
         * The only child of this wrapper. It stays null until setTb_detail is called, and nothing
         * here creates it on demand.
         */
        private TbDetailBean tb_detail;

        public TbDetailBean getTb_detail() {
            return tb_detail;
        }

        public void setTb_detail(TbDetailBean tb_detail) {
            this.tb_detail = tb_detail;
        }

        /**
         * Delegates entirely to TbDetailBean's toString, so printing this wrapper prints the whole
         * per-item subtree.
         */
        @Override
        public String toString() {
            return "ShopDetailBean{" +
                    "tb_detail=" + tb_detail +
                    '}';
        }

        /**
         * Aggregates eleven fields: ten references to the nested types declared inside it, and the
         * string dev_info. Each field is independent and may be null on its own. Callers must
         * check each branch separately before descending, for example getPrice_info() and then
         * getSku_price_list().
         */
        public static class TbDetailBean implements Serializable {

            private static final long serialVersionUID = 9136713917318568711L;

            /**
             * The singular coupon holder with one string inside. It has no connection to the
             * root's coupons_info list.
             */
            private CouponInfoBean coupon_info;
            /**
             * The only plain string among this class's eleven fields. Every other field points to
             * a nested type.
             */
            private String dev_info;
            /**
             * SKU options and the mapping from pv strings to sku ids. See SkuInfoBean for the two
             * lists it wraps.
             */
            private SkuInfoBean sku_info;
            /**
             * Leads through RateListBean to a list of RateItemBean entries, three levels down.
             */
            private RateInfoBean rate_info;
            /**
             * Seller fields with the same three names as ShopInfoBean.SellerBean but a separate
             * type, so an object of one cannot be assigned to the other.
             */
            private SellerInfoBean seller_info;
            private ItemInfoBean item_info;
            private ItemBuyInfoBean item_buy_info;
            private StockInfoBean stock_info;
            /**
             * Two price views: a per-SKU list and one item-level pair. Both keep prices as text
             * with a name beside each.
             */
            private PriceInfoBean price_info;
            /**
             * Leads through DescListBean to a list of text fragments. desc_info, by contrast,
             * holds a single content and type pair.
             */
            private MobileDescInfoBean mobile_desc_info;
            private DescInfoBean desc_info;

            public CouponInfoBean getCoupon_info() {
                return coupon_info;
            }

            public void setCoupon_info(CouponInfoBean coupon_info) {
                this.coupon_info = coupon_info;
            }

            public String getDev_info() {
                return dev_info;
            }

            public void setDev_info(String dev_info) {
                this.dev_info = dev_info;
            }

            public SkuInfoBean getSku_info() {
                return sku_info;
            }

            public void setSku_info(SkuInfoBean sku_info) {
                this.sku_info = sku_info;
            }

            public RateInfoBean getRate_info() {
                return rate_info;
            }

            public void setRate_info(RateInfoBean rate_info) {
                this.rate_info = rate_info;
            }

            public SellerInfoBean getSeller_info() {
                return seller_info;
            }

            public void setSeller_info(SellerInfoBean seller_info) {
                this.seller_info = seller_info;
            }

            public ItemInfoBean getItem_info() {
                return item_info;
            }

            public void setItem_info(ItemInfoBean item_info) {
                this.item_info = item_info;
            }

            public ItemBuyInfoBean getItem_buy_info() {
                return item_buy_info;
            }

            public void setItem_buy_info(ItemBuyInfoBean item_buy_info) {
                this.item_buy_info = item_buy_info;
            }

            public StockInfoBean getStock_info() {
                return stock_info;
            }

            public void setStock_info(StockInfoBean stock_info) {
                this.stock_info = stock_info;
            }

            public PriceInfoBean getPrice_info() {
                return price_info;
            }

            public void setPrice_info(PriceInfoBean price_info) {
                this.price_info = price_info;
            }

            public MobileDescInfoBean getMobile_desc_info() {
                return mobile_desc_info;
            }

            public void setMobile_desc_info(MobileDescInfoBean mobile_desc_info) {
                this.mobile_desc_info = mobile_desc_info;
            }

            public DescInfoBean getDesc_info() {
                return desc_info;
            }

            public void setDesc_info(DescInfoBean desc_info) {
                this.desc_info = desc_info;
            }

            @Override
            public String toString() {
                // Lists all eleven fields in declaration order. dev_info is the only one quoted,
                // because it is the only String; the others print via their own toString or as
                // null.
                return "TbDetailBean{" +
                        "coupon_info=" + coupon_info +
                        ", dev_info='" + dev_info + '\'' +
                        ", sku_info=" + sku_info +
                        ", rate_info=" + rate_info +
                        ", seller_info=" + seller_info +
                        ", item_info=" + item_info +
                        ", item_buy_info=" + item_buy_info +
                        ", stock_info=" + stock_info +
                        ", price_info=" + price_info +
                        ", mobile_desc_info=" + mobile_desc_info +
                        ", desc_info=" + desc_info +
                        '}';
            }

            /**
             * Two strings, content and type, with no further nesting. Neither has a default, so
             * both read null until set.
             */
            public static class DescInfoBean implements Serializable {

                private static final long serialVersionUID = -18602288586473384L;
                private String content;
                private String type;

                @Override
                public String toString() {
                    // Both fields are quoted, so a null value prints as content='null' rather than
                    // a bare null.
                    return "DescInfoBean{" +
                            "content='" + content + '\'' +
                            ", type='" + type + '\'' +
                            '}';
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Top of a three-level chain: MobileDescInfoBean, then DescListBean, then a list of
             * DescFragmentBean. The full path is
             * getMobile_desc_info().getDesc_list().getDesc_fragment(), and each step can return
             * null.
             */
            public static class MobileDescInfoBean implements Serializable {

                private static final long serialVersionUID = -2707208835054069544L;
                private DescListBean desc_list;

                @Override
                public String toString() {
                    return "MobileDescInfoBean{" +
                            "desc_list=" + desc_list +
                            '}';
                }

                public DescListBean getDesc_list() {
                    return desc_list;
                }

                public void setDesc_list(DescListBean desc_list) {
                    this.desc_list = desc_list;
                }

                /**
                 * A single-list wrapper whose only job is to hold the fragment list.
                 */
                public static class DescListBean implements Serializable {

                    private static final long serialVersionUID = 5045089337248357482L;
                    /**
                     * Keeps the caller's list reference, so the element order is whatever the
                     * setter received. Nothing here sorts it or removes duplicates.
                     */
                    private List<DescFragmentBean> desc_fragment;

                    @Override
                    public String toString() {
                        return "DescListBean{" +
                                "desc_fragment=" + desc_fragment +
                                '}';
                    }

                    public List<DescFragmentBean> getDesc_fragment() {
                        return desc_fragment;
                    }

                    public void setDesc_fragment(List<DescFragmentBean> desc_fragment) {
                        this.desc_fragment = desc_fragment;
                    }

                    /**
                     * One fragment: a content string plus a label string. No check ties a label to
                     * any set of allowed values.
                     */
                    public static class DescFragmentBean implements Serializable {

                        private static final long serialVersionUID = -4057927729348680403L;
                        private String content;
                        private String label;

                        @Override
                        public String toString() {
                            return "DescFragmentBean{" +
                                    "content='" + content + '\'' +
                                    ", label='" + label + '\'' +
                                    '}';
                        }

                        public String getContent() {
                            return content;
                        }

                        public void setContent(String content) {
                            this.content = content;
                        }

                        public String getLabel() {
                            return label;
                        }

                        public void setLabel(String label) {
                            this.label = label;
                        }
                    }
                }
            }

            /**
             * Holds the per-SKU price list and the single item-level price. Nothing here checks
             * that the item price lies within the range of the SKU prices.
             */
            public static class PriceInfoBean implements Serializable {

                private static final long serialVersionUID = 5706073471931093354L;
                /**
                 * A wrapper around the list of SkuPriceItemBean entries.
                 */
                private SkuPriceListBean sku_price_list;
                /**
                 * Item-level price and promotion price, each a name and price string pair.
                 */
                private ItemPriceBean item_price;

                @Override
                public String toString() {
                    return "PriceInfoBean{" +
                            "sku_price_list=" + sku_price_list +
                            ", item_price=" + item_price +
                            '}';
                }

                public SkuPriceListBean getSku_price_list() {
                    return sku_price_list;
                }

                public void setSku_price_list(SkuPriceListBean sku_price_list) {
                    this.sku_price_list = sku_price_list;
                }

                public ItemPriceBean getItem_price() {
                    return item_price;
                }

                public void setItem_price(ItemPriceBean item_price) {
                    this.item_price = item_price;
                }

                /**
                 * Has the same two-field layout as SkuPriceItemBean's price parts, but uses the
                 * X-suffixed types. They are separate classes, so values must be copied field by
                 * field when moving between them.
                 */
                public static class ItemPriceBean implements Serializable {


                    private static final long serialVersionUID = 3387350129294710860L;
                    /**
                     * Regular item-level price as text. To compute with it a caller has to parse
                     * it: Float.parseFloat("12.50") yields 12.5, and non-numeric text throws
                     * NumberFormatException.
                     */
                    private PriceBeanX price;
                    /**
                     * Promotion price at item level. It may be null while price is set, so code
                     * must check it before reading its price.
                     */
                    private PromotionPriceBeanX promotion_price;

                    @Override
                    public String toString() {
                        return "ItemPriceBean{" +
                                "price=" + price +
                                ", promotion_price=" + promotion_price +
                                '}';
                    }

                    public PriceBeanX getPrice() {
                        return price;
                    }

                    public void setPrice(PriceBeanX price) {
                        this.price = price;
                    }

                    public PromotionPriceBeanX getPromotion_price() {
                        return promotion_price;
                    }

                    public void setPromotion_price(PromotionPriceBeanX promotion_price) {
                        this.promotion_price = promotion_price;
                    }

                    /**
                     * Same fields as PriceBeanX, a price string and a name string, but a distinct
                     * type. The two cannot stand in for each other.
                     */
                    public static class PromotionPriceBeanX implements Serializable {

                        private static final long serialVersionUID = 5662709179780571262L;
                        private String price;
                        private String name;

                        @Override
                        public String toString() {
                            return "PromotionPriceBeanX{" +
                                    "price='" + price + '\'' +
                                    ", name='" + name + '\'' +
                                    '}';
                        }

                        public String getPrice() {
                            return price;
                        }

                        public void setPrice(String price) {
                            this.price = price;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }
                    }

                    /**
                     * The regular-price counterpart of PromotionPriceBeanX, with identical fields.
                     */
                    public static class PriceBeanX implements Serializable {

                        private static final long serialVersionUID = 2227064878812093341L;
                        private String price;
                        private String name;

                        @Override
                        public String toString() {
                            return "PriceBeanX{" +
                                    "price='" + price + '\'' +
                                    ", name='" + name + '\'' +
                                    '}';
                        }

                        public String getPrice() {
                            return price;
                        }

                        public void setPrice(String price) {
                            this.price = price;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }
                    }
                }

                /**
                 * A wrapper for the per-SKU price entries.
                 */
                public static class SkuPriceListBean implements Serializable {

                    private static final long serialVersionUID = -8865041884226156115L;
                    /**
                     * Entries appear in the order the list holds them. No lookup by sku_id exists
                     * here, so finding one SKU's price means scanning the list.
                     */
                    private List<SkuPriceItemBean> sku_price_item;

                    @Override
                    public String toString() {
                        return "SkuPriceListBean{" +
                                "sku_price_item=" + sku_price_item +
                                '}';
                    }

                    public List<SkuPriceItemBean> getSku_price_item() {
                        return sku_price_item;
                    }

                    public void setSku_price_item(List<SkuPriceItemBean> sku_price_item) {
                        this.sku_price_item = sku_price_item;
                    }

                    /**
                     * Price data for one SKU. It holds a regular and a promotion price object plus
                     * the sku_id string that names the SKU.
                     */
                    public static class SkuPriceItemBean implements Serializable {

                        private static final long serialVersionUID = 144938122511780762L;
                        private PriceBean price;
                        /**
                         * A text key. Matching it against SkuQuantityBean.sku_id or
                         * PvMapSkuBean.sku_id is left to the caller, and equality is exact and
                         * case-sensitive under String.equals.
                         */
                        private String sku_id;
                        /**
                         * May be null for a SKU without a promotion, even when price is set.
                         */
                        private PromotionPriceBean promotion_price;

                        @Override
                        public String toString() {
                            return "SkuPriceItemBean{" +
                                    "price=" + price +
                                    ", sku_id='" + sku_id + '\'' +
                                    ", promotion_price=" + promotion_price +
                                    '}';
                        }

                        public PriceBean getPrice() {
                            return price;
                        }

                        public void setPrice(PriceBean price) {
                            this.price = price;
                        }

                        public String getSku_id() {
                            return sku_id;
                        }

                        public void setSku_id(String sku_id) {
                            this.sku_id = sku_id;
                        }

                        public PromotionPriceBean getPromotion_price() {
                            return promotion_price;
                        }

                        public void setPromotion_price(PromotionPriceBean promotion_price) {
                            this.promotion_price = promotion_price;
                        }

                        /**
                         * A name and price string pair. Its layout matches PriceBean, PriceBeanX
                         * and PromotionPriceBeanX, but it is a separate class.
                         */
                        public static class PromotionPriceBean implements Serializable {

                            private static final long serialVersionUID = -2803603084567575844L;
                            private String price;
                            private String name;

                            @Override
                            public String toString() {
                                return "PromotionPriceBean{" +
                                        "price='" + price + '\'' +
                                        ", name='" + name + '\'' +
                                        '}';
                            }

                            public String getPrice() {
                                return price;
                            }

                            public void setPrice(String price) {
                                this.price = price;
                            }

                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }
                        }

                        /**
                         * The regular-price pair for one SKU entry. It stores text only, so no
                         * rounding or currency handling happens here.
                         */
                        public static class PriceBean implements Serializable {

                            private static final long serialVersionUID = -9074903071474348327L;
                            private String price;
                            private String name;

                            @Override
                            public String toString() {
                                return "PriceBean{" +
                                        "price='" + price + '\'' +
                                        ", name='" + name + '\'' +
                                        '}';
                            }

                            public String getPrice() {
                                return price;
                            }

                            public void setPrice(String price) {
                                this.price = price;
                            }

                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }
                        }
                    }
                }
            }

            /**
             * Holds an overall item quantity and a per-SKU quantity list, both as text.
             */
            public static class StockInfoBean implements Serializable {

                private static final long serialVersionUID = -7694964150062881646L;
                /**
                 * Stored as given, with no check against the SKU list. For example, "10" here
                 * alongside SKU quantities "3" and "4" is accepted as is. Summing needs
                 * Integer.parseInt on each value, which throws NumberFormatException on non-digit
                 * text.
                 */
                private String item_quantity;
                /**
                 * A wrapper leading to the SkuQuantityBean list.
                 */
                private SkuQuantityListBean sku_quantity_list;

                @Override
                public String toString() {
                    return "StockInfoBean{" +
                            "item_quantity='" + item_quantity + '\'' +
                            ", sku_quantity_list=" + sku_quantity_list +
                            '}';
                }

                public String getItem_quantity() {
                    return item_quantity;
                }

                public void setItem_quantity(String item_quantity) {
                    this.item_quantity = item_quantity;
                }

                public SkuQuantityListBean getSku_quantity_list() {
                    return sku_quantity_list;
                }

                public void setSku_quantity_list(SkuQuantityListBean sku_quantity_list) {
                    this.sku_quantity_list = sku_quantity_list;
                }

                /**
                 * A single-list wrapper for per-SKU stock entries.
                 */
                public static class SkuQuantityListBean implements Serializable {

                    private static final long serialVersionUID = -8424583172152854847L;
                    /**
                     * Duplicate sku_id entries are not rejected. A caller that scans this list
                     * sees whichever entry it reaches first.
                     */
                    private List<SkuQuantityBean> sku_quantity;

                    @Override
                    public String toString() {
                        return "SkuQuantityListBean{" +
                                "sku_quantity=" + sku_quantity +
                                '}';
                    }

                    public List<SkuQuantityBean> getSku_quantity() {
                        return sku_quantity;
                    }

                    public void setSku_quantity(List<SkuQuantityBean> sku_quantity) {
                        this.sku_quantity = sku_quantity;
                    }

                    /**
                     * One SKU's stock: an id and a quantity, both strings.
                     */
                    public static class SkuQuantityBean implements Serializable {

                        private static final long serialVersionUID = -9065911875074765910L;
                        private String sku_id;
                        /**
                         * Text, not a number. An empty or unset quantity reads as "" or null and
                         * must be handled before parsing.
                         */
                        private String quantity;

                        @Override
                        public String toString() {
                            return "SkuQuantityBean{" +
                                    "sku_id='" + sku_id + '\'' +
                                    ", quantity='" + quantity + '\'' +
                                    '}';
                        }

                        public String getSku_id() {
                            return sku_id;
                        }

                        public void setSku_id(String sku_id) {
                            this.sku_id = sku_id;
                        }

                        public String getQuantity() {
                            return quantity;
                        }

                        public void setQuantity(String quantity) {
                            this.quantity = quantity;
                        }
                    }
                }
            }

            /**
             * Holds a single string, cart_support. No accessor interprets its value.
             */
            public static class ItemBuyInfoBean implements Serializable {

                private static final long serialVersionUID = 1852190937921185214L;

                @Override
                public String toString() {
                    return "ItemBuyInfoBean{" +
                            "cart_support='" + cart_support + '\'' +
                            '}';
                }

                public String getCart_support() {
                    return cart_support;
                }

                public void setCart_support(String cart_support) {
                    this.cart_support = cart_support;
                }

                /**
                 * Declared after its accessors. Field position does not affect access or how the
                 * class serializes.
                 */
                private String cart_support;
            }

            /**
             * Item facts: titles, a sale flag and start value kept as text, a picture list and a
             * property list. In this class toString is written above the fields, which does not
             * affect behavior.
             */
            public static class ItemInfoBean implements Serializable {

                private static final long serialVersionUID = 9037771002984307910L;

                /**
                 * Quotes the five string fields and prints pics and item_props through their own
                 * toString. So a missing picture list shows as pics=null, with no quotes.
                 */
                @Override
                public String toString() {
                    return "ItemInfoBean{" +
                            "title='" + title + '\'' +
                            ", sku_item='" + sku_item + '\'' +
                            ", sub_title='" + sub_title + '\'' +
                            ", in_sale='" + in_sale + '\'' +
                            ", pics=" + pics +
                            ", start='" + start + '\'' +
                            ", item_props=" + item_props +
                            '}';
                }

                private String title;
                /**
                 * A string field, separate from the SKU lists in SkuInfoBean. Nothing here parses
                 * it or relates it to them.
                 */
                private String sku_item;
                private String sub_title;
                /**
                 * Kept as text rather than a boolean. Any yes or no reading is up to the caller,
                 * and String.equals on it is case-sensitive.
                 */
                private String in_sale;
                /**
                 * Points to PicsBean, which wraps a List<String> named string.
                 */
                private PicsBean pics;
                /**
                 * Text with no parsing or format check here.
                 */
                private String start;
                /**
                 * A wrapper around the list of name and value pairs.
                 */
                private ItemPropsBean item_props;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSku_item() {
                    return sku_item;
                }

                public void setSku_item(String sku_item) {
                    this.sku_item = sku_item;
                }

                public String getSub_title() {
                    return sub_title;
                }

                public void setSub_title(String sub_title) {
                    this.sub_title = sub_title;
                }

                public String getIn_sale() {
                    return in_sale;
                }

                public void setIn_sale(String in_sale) {
                    this.in_sale = in_sale;
                }

                public PicsBean getPics() {
                    return pics;
                }

                public void setPics(PicsBean pics) {
                    this.pics = pics;
                }

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public ItemPropsBean getItem_props() {
                    return item_props;
                }

                public void setItem_props(ItemPropsBean item_props) {
                    this.item_props = item_props;
                }

                /**
                 * Wraps the list of ItemPropertyBean name and value pairs.
                 */
                public static class ItemPropsBean implements Serializable {

                    private static final long serialVersionUID = -5748376943497632161L;
                    /**
                     * Duplicate names are allowed and kept in list order, since nothing here
                     * builds a map from them.
                     */
                    private List<ItemPropertyBean> item_property;

                    @Override
                    public String toString() {
                        return "ItemPropsBean{" +
                                "item_property=" + item_property +
                                '}';
                    }

                    public List<ItemPropertyBean> getItem_property() {
                        return item_property;
                    }

                    public void setItem_property(List<ItemPropertyBean> item_property) {
                        this.item_property = item_property;
                    }

                    /**
                     * One name and value string pair with no further structure.
                     */
                    public static class ItemPropertyBean implements Serializable {

                        private static final long serialVersionUID = 5178402182022735602L;
                        private String name;
                        private String value;

                        @Override
                        public String toString() {
                            return "ItemPropertyBean{" +
                                    "name='" + name + '\'' +
                                    ", value='" + value + '\'' +
                                    '}';
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }
                    }
                }

                /**
                 * A single-list wrapper for picture strings.
                 */
                public static class PicsBean implements Serializable {

                    private static final long serialVersionUID = -4089780922099214504L;
                    /**
                     * A list of plain strings whose field name is string itself. getString and
                     * setString work on the list, not on a single string.
                     */
                    private List<String> string;

                    @Override
                    public String toString() {
                        return "PicsBean{" +
                                "string=" + string +
                                '}';
                    }

                    public List<String> getString() {
                        return string;
                    }

                    public void setString(List<String> string) {
                        this.string = string;
                    }
                }
            }

            /**
             * Seller data under TbDetailBean. Its field set matches ShopInfoBean.SellerBean,
             * though its toString prints seller_type before shop_name, while SellerBean prints
             * them the other way round.
             */
            public static class SellerInfoBean implements Serializable {

                private static final long serialVersionUID = -7357073892874930822L;
                private String seller_nick;
                private String seller_type;
                private String shop_name;

                @Override
                public String toString() {
                    return "SellerInfoBean{" +
                            "seller_nick='" + seller_nick + '\'' +
                            ", seller_type='" + seller_type + '\'' +
                            ", shop_name='" + shop_name + '\'' +
                            '}';
                }

                public String getSeller_nick() {
                    return seller_nick;
                }

                public void setSeller_nick(String seller_nick) {
                    this.seller_nick = seller_nick;
                }

                public String getSeller_type() {
                    return seller_type;
                }

                public void setSeller_type(String seller_type) {
                    this.seller_type = seller_type;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public void setShop_name(String shop_name) {
                    this.shop_name = shop_name;
                }
            }

            /**
             * Top of a chain: RateInfoBean, then RateListBean, then a list of RateItemBean
             * entries. Each level can be null independently.
             */
            public static class RateInfoBean implements Serializable {

                private static final long serialVersionUID = -4205864487085362366L;
                /**
                 * A wrapper leading to the rate item list.
                 */
                private RateListBean rate_list;

                @Override
                public String toString() {
                    return "RateInfoBean{" +
                            "rate_list=" + rate_list +
                            '}';
                }

                public RateListBean getRate_list() {
                    return rate_list;
                }

                public void setRate_list(RateListBean rate_list) {
                    this.rate_list = rate_list;
                }

                /**
                 * A single-list wrapper for rate entries.
                 */
                public static class RateListBean implements Serializable {

                    private static final long serialVersionUID = 4430941457971541638L;
                    /**
                     * Entries keep the order they were set in. An empty list and a null list are
                     * different states here.
                     */
                    private List<RateItemBean> rate_item;

                    @Override
                    public String toString() {
                        return "RateListBean{" +
                                "rate_item=" + rate_item +
                                '}';
                    }

                    public List<RateItemBean> getRate_item() {
                        return rate_item;
                    }

                    public void setRate_item(List<RateItemBean> rate_item) {
                        this.rate_item = rate_item;
                    }

                    /**
                     * One entry with a nick string and a feedback string, stored as given.
                     */
                    public static class RateItemBean implements Serializable {

                        private static final long serialVersionUID = -9080457176628180159L;
                        private String nick;
                        private String feedback;

                        @Override
                        public String toString() {
                            return "RateItemBean{" +
                                    "nick='" + nick + '\'' +
                                    ", feedback='" + feedback + '\'' +
                                    '}';
                        }

                        public String getNick() {
                            return nick;
                        }

                        public void setNick(String nick) {
                            this.nick = nick;
                        }

                        public String getFeedback() {
                            return feedback;
                        }

                        public void setFeedback(String feedback) {
                            this.feedback = feedback;
                        }
                    }
                }
            }

            /**
             * Combines the SKU option definitions in sku_props with pv_map_sku_list, which pairs a
             * pv string with a sku_id. Nothing here resolves a pv into option values; that
             * matching is left to callers.
             */
            public static class SkuInfoBean implements Serializable {

                private static final long serialVersionUID = -8347764666827097158L;
                /**
                 * Option definitions: a list of SkuPropertyBean entries, each with its own
                 * ValuesBean list.
                 */
                private SkuPropsBean sku_props;
                /**
                 * A wrapper leading to PvMapSkuBean entries.
                 */
                private PvMapSkuListBean pv_map_sku_list;

                public SkuPropsBean getSku_props() {
                    return sku_props;
                }

                public void setSku_props(SkuPropsBean sku_props) {
                    this.sku_props = sku_props;
                }

                public PvMapSkuListBean getPv_map_sku_list() {
                    return pv_map_sku_list;
                }

                public void setPv_map_sku_list(PvMapSkuListBean pv_map_sku_list) {
                    this.pv_map_sku_list = pv_map_sku_list;
                }

                /**
                 * Placed after the accessors, unlike most classes here. It prints sku_props first,
                 * then pv_map_sku_list.
                 */
                @Override
                public String toString() {
                    return "SkuInfoBean{" +
                            "sku_props=" + sku_props +
                            ", pv_map_sku_list=" + pv_map_sku_list +
                            '}';
                }

                /**
                 * A single-list wrapper for pv and sku id pairs.
                 */
                public static class PvMapSkuListBean implements Serializable {

                    private static final long serialVersionUID = 8661855344750612130L;
                    /**
                     * Not indexed. Finding the sku_id for a pv means scanning this list and
                     * comparing strings.
                     */
                    private List<PvMapSkuBean> pv_map_sku;

                    @Override
                    public String toString() {
                        return "PvMapSkuListBean{" +
                                "pv_map_sku=" + pv_map_sku +
                                '}';
                    }

                    public List<PvMapSkuBean> getPv_map_sku() {
                        return pv_map_sku;
                    }

                    public void setPv_map_sku(List<PvMapSkuBean> pv_map_sku) {
                        this.pv_map_sku = pv_map_sku;
                    }

                    /**
                     * Pairs one sku_id with one pv string. Both are text, with no format check.
                     */
                    public static class PvMapSkuBean implements Serializable {

                        private static final long serialVersionUID = 5280146076580119555L;
                        private String sku_id;
                        /**
                         * Kept exactly as set. Comparison against other pv values is plain
                         * String.equals.
                         */
                        private String pv;

                        @Override
                        public String toString() {
                            return "PvMapSkuBean{" +
                                    "sku_id='" + sku_id + '\'' +
                                    ", pv='" + pv + '\'' +
                                    '}';
                        }

                        public String getSku_id() {
                            return sku_id;
                        }

                        public void setSku_id(String sku_id) {
                            this.sku_id = sku_id;
                        }

                        public String getPv() {
                            return pv;
                        }

                        public void setPv(String pv) {
                            this.pv = pv;
                        }
                    }
                }

                /**
                 * A wrapper around the list of SkuPropertyBean entries.
                 */
                public static class SkuPropsBean implements Serializable {

                    private static final long serialVersionUID = 8978913312695142263L;
                    /**
                     * Option definitions in the order set. Duplicates are kept.
                     */
                    private List<SkuPropertyBean> sku_property;

                    public List<SkuPropertyBean> getSku_property() {
                        return sku_property;
                    }

                    public void setSku_property(List<SkuPropertyBean> sku_property) {
                        this.sku_property = sku_property;
                    }

                    @Override
                    public String toString() {
                        return "SkuPropsBean{" +
                                "sku_property=" + sku_property +
                                '}';
                    }

                    /**
                     * One option: an id, a display name, and a ValuesBean holding that option's
                     * value list.
                     */
                    public static class SkuPropertyBean implements Serializable {

                        private static final long serialVersionUID = -8633532657501844285L;
                        private String prop_id;
                        private String prop_name;
                        /**
                         * A wrapper that leads to SkuPropertyValueBean entries.
                         */
                        private ValuesBean values;

                        public String getProp_id() {
                            return prop_id;
                        }

                        public void setProp_id(String prop_id) {
                            this.prop_id = prop_id;
                        }

                        public ValuesBean getValues() {
                            return values;
                        }

                        public void setValues(ValuesBean values) {
                            this.values = values;
                        }

                        public String getProp_name() {
                            return prop_name;
                        }

                        public void setProp_name(String prop_name) {
                            this.prop_name = prop_name;
                        }

                        /**
                         * Prints prop_id, then values, then prop_name, which differs from the
                         * declaration order. values is unquoted because it is an object.
                         */
                        @Override
                        public String toString() {
                            return "SkuPropertyBean{" +
                                    "prop_id='" + prop_id + '\'' +
                                    ", values=" + values +
                                    ", prop_name='" + prop_name + '\'' +
                                    '}';
                        }

                        /**
                         * A single-list wrapper for one option's values.
                         */
                        public static class ValuesBean implements Serializable {

                            private static final long serialVersionUID = -389823320204319831L;
                            /**
                             * Values in the order set. A null list and an empty list remain
                             * distinct.
                             */
                            private List<SkuPropertyValueBean> sku_property_value;

                            public List<SkuPropertyValueBean> getSku_property_value() {
                                return sku_property_value;
                            }

                            public void setSku_property_value(List<SkuPropertyValueBean> sku_property_value) {
                                this.sku_property_value = sku_property_value;
                            }

                            @Override
                            public String toString() {
                                return "ValuesBean{" +
                                        "sku_property_value=" + sku_property_value +
                                        '}';
                            }

                            /**
                             * One option value: a name, a value_id and an img_url, all strings and
                             * null until set.
                             */
                            public static class SkuPropertyValueBean implements Serializable {

                                private static final long serialVersionUID = 3126227708872628400L;
                                private String name;
                                private String value_id;
                                private String img_url;

                                /**
                                 * Prints img_url first even though it is declared last, so printed
                                 * order does not follow declaration order.
                                 */
                                @Override
                                public String toString() {
                                    return "SkuPropertyValueBean{" +
                                            "img_url='" + img_url + '\'' +
                                            ", name='" + name + '\'' +
                                            ", value_id='" + value_id + '\'' +
                                            '}';
                                }

                                public String getImg_url() {
                                    return img_url;
                                }

                                public void setImg_url(String img_url) {
                                    this.img_url = img_url;
                                }

                                public String getName() {
                                    return name;
                                }

                                public void setName(String name) {
                                    this.name = name;
                                }

                                public String getValue_id() {
                                    return value_id;
                                }

                                public void setValue_id(String value_id) {
                                    this.value_id = value_id;
                                }
                            }
                        }
                    }
                }
            }

            /**
             * A singular coupon holder with one string. It is distinct from the root-level
             * CouponsInfoBean list.
             */
            public static class CouponInfoBean implements Serializable {

                private static final long serialVersionUID = 8543420127738157359L;
                public String getShop_coupon() {
                    return shop_coupon;
                }

                public void setShop_coupon(String shop_coupon) {
                    this.shop_coupon = shop_coupon;
                }

                @Override
                public String toString() {
                    return "CouponInfoBean{" +
                            "shop_coupon='" + shop_coupon + '\'' +
                            '}';
                }

                /**
                 * Declared after its accessors and toString. Its position has no effect on
                 * behavior.
                 */
                private String shop_coupon;
            }
        }
    }

    /**
     * Second shop branch of the root: a ShopBean for shop fields and a SellerBean for seller
     * fields, each possibly null.
     */
    public static class ShopInfoBean implements Serializable {

        private static final long serialVersionUID = 4010181429489758043L;
        private ShopBean shop;
        private SellerBean seller;

        /**
         * Prints shop, then seller, both through their own toString, or as null.
         */
        @Override
        public String toString() {
            return "ShopInfoBean{" +
                    "shop=" + shop +
                    ", seller=" + seller +
                    '}';
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public SellerBean getSeller() {
            return seller;
        }

        public void setSeller(SellerBean seller) {
            this.seller = seller;
        }

        /**
         * Seller fields with the same names as TbDetailBean.SellerInfoBean. It is a separate type
         * and nothing here copies between them.
         */
        public static class SellerBean implements Serializable {

            private static final long serialVersionUID = 7248769011274985905L;
            private String seller_nick;
            private String shop_name;
            private String seller_type;

            @Override
            public String toString() {
                return "SellerBean{" +
                        "seller_nick='" + seller_nick + '\'' +
                        ", shop_name='" + shop_name + '\'' +
                        ", seller_type='" + seller_type + '\'' +
                        '}';
            }

            public String getSeller_nick() {
                return seller_nick;
            }

            public void setSeller_nick(String seller_nick) {
                this.seller_nick = seller_nick;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getSeller_type() {
                return seller_type;
            }

            public void setSeller_type(String seller_type) {
                this.seller_type = seller_type;
            }
        }

        /**
         * Shop fields that mix types: cid and sid are ints defaulting to 0, while created,
         * modified and the remaining text fields are strings stored as given.
         */
        public static class ShopBean implements Serializable {

            private static final long serialVersionUID = 7649651537223964976L;
            /**
             * A nested object holding three score strings. It may be null independently of the
             * other shop fields.
             */
            private ShopScoreBean shop_score;
            /**
             * Kept as text with no parsing. The same applies to modified.
             */
            private String created;
            /**
             * An int, so an unset value reads 0. toString prints it unquoted, as cid=0.
             */
            private int cid;
            private String modified;
            private String nick;
            /**
             * Like cid, a primitive int that defaults to 0. Its setter accepts any int value.
             */
            private int sid;
            private String title;
            private String pic_path;
            private String bulletin;
            private String desc;

            @Override
            public String toString() {
                return "ShopBean{" +
                        "shop_score=" + shop_score +
                        ", created='" + created + '\'' +
                        ", cid=" + cid +
                        ", modified='" + modified + '\'' +
                        ", nick='" + nick + '\'' +
                        ", sid=" + sid +
                        ", title='" + title + '\'' +
                        ", pic_path='" + pic_path + '\'' +
                        ", bulletin='" + bulletin + '\'' +
                        ", desc='" + desc + '\'' +
                        '}';
            }

            public ShopScoreBean getShop_score() {
                return shop_score;
            }

            public void setShop_score(ShopScoreBean shop_score) {
                this.shop_score = shop_score;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public String getModified() {
                return modified;
            }

            public void setModified(String modified) {
                this.modified = modified;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public int getSid() {
                return sid;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic_path() {
                return pic_path;
            }

            public void setPic_path(String pic_path) {
                this.pic_path = pic_path;
            }

            public String getBulletin() {
                return bulletin;
            }

            public void setBulletin(String bulletin) {
                this.bulletin = bulletin;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            /**
             * Three scores kept as strings. Comparing them numerically needs parsing first:
             * Float.parseFloat("4.8") yields 4.8f, and text that is not a number throws
             * NumberFormatException.
             */
            public static class ShopScoreBean implements Serializable {

                private static final long serialVersionUID = 7362034227759182312L;
                /**
                 * Stored exactly as set, with no range check on the value.
                 */
                private String delivery_score;
                private String item_score;
                private String service_score;

                @Override
                public String toString() {
                    return "ShopScoreBean{" +
                            "delivery_score='" + delivery_score + '\'' +
                            ", item_score='" + item_score + '\'' +
                            ", service_score='" + service_score + '\'' +
                            '}';
                }

                public String getDelivery_score() {
                    return delivery_score;
                }

                public void setDelivery_score(String delivery_score) {
                    this.delivery_score = delivery_score;
                }

                public String getItem_score() {
                    return item_score;
                }

                public void setItem_score(String item_score) {
                    this.item_score = item_score;
                }

                public String getService_score() {
                    return service_score;
                }

                public void setService_score(String service_score) {
                    this.service_score = service_score;
                }
            }
        }
    }

    /**
     * One entry of the root's coupons_info list, holding four strings: a time, a limit, a discount
     * and a url. Nothing here parses the limit or discount into numbers.
     */
    public static class CouponsInfoBean implements Serializable {

        private static final long serialVersionUID = -8331392750776937645L;
        /**
         * Text only, with no format check.
         */
        private String coupon_time;
        private String coupon_limit;
        private String coupon_discount;
        private String coupon_url;

        /**
         * Prints coupon_url second, although it is declared last. All four values are quoted
         * strings, and unset ones show as 'null'.
         */
        @Override
        public String toString() {
            return "CouponsInfoBean{" +
                    "coupon_time='" + coupon_time + '\'' +
                    ", coupon_url='" + coupon_url + '\'' +
                    ", coupon_limit='" + coupon_limit + '\'' +
                    ", coupon_discount='" + coupon_discount + '\'' +
                    '}';
        }

        public String getCoupon_time() {
            return coupon_time;
        }

        public void setCoupon_time(String coupon_time) {
            this.coupon_time = coupon_time;
        }

        public String getCoupon_url() {
            return coupon_url;
        }

        public void setCoupon_url(String coupon_url) {
            this.coupon_url = coupon_url;
        }

        public String getCoupon_limit() {
            return coupon_limit;
        }

        public void setCoupon_limit(String coupon_limit) {
            this.coupon_limit = coupon_limit;
        }

        public String getCoupon_discount() {
            return coupon_discount;
        }

        public void setCoupon_discount(String coupon_discount) {
            this.coupon_discount = coupon_discount;
        }
    }
}
