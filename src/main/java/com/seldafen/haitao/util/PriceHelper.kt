/*
 * Builds styled price text for TextViews. Each method splits a price string at the first dot into
 * an integer part and a decimal part, appends a yuan sign and both parts to a
 * SpannableStringBuilder, and attaches size, color and bold spans using start and end offsets it
 * records as it goes. The methods differ in their optional prefix (coupon marker, VIP label or
 * group-buy label), their dip sizes, how far the bold span reaches, and what follows the price: a
 * struck-through old price when it is numerically higher, a suffix, or a gray description. Every
 * call builds a new builder, so the object keeps no state between calls, and a null price returns
 * an empty CharSequence with no spans.
 */
package com.seldafen.haitao.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan

object PriceHelper {
    /**
     * Only whether coupon is null matters; its text is never shown. The integer part gets the
     * #e91717 color and a 13 dip size. Because that size span is INCLUSIVE_EXCLUSIVE, appending
     * the decimal part later does not grow it, so the decimal part keeps the view's default size
     * while still being bold. Example: ("12.50", "x") gives "券后 ¥12.50" with the 14 dip span on ¥
     * only.
     */
    fun setPrice(price: String?, coupon: String?): CharSequence {
        return if (price != null) {
            val priceStr = StringBuilder()
            var begin = 0

            if (coupon != null)
                priceStr.append("券后 ")

            begin = priceStr.length
            priceStr.append("\u00A5")

            // Offsets are read from priceStr, which is not changed after the builder copies it, so
            // priceStr.length matches the builder's length at this point.
            var priceSpan = SpannableStringBuilder(priceStr)
            // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join it, but not text
            // appended at its end. That is why each later segment needs its own size span.
            priceSpan.setSpan(AbsoluteSizeSpan(14, true), begin, priceStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            begin = priceStr.length

            var integerPart: String = ""
            var decimalPart: String = ""
            // Only the first two pieces of split(".") are used, so "12.50.3" shows as "12.50". A
            // price ending in "." yields decimalPart ".", and a price starting with "." leaves the integer
            // part empty, so the red span covers nothing.
            if (price.contains(".")) {
                integerPart = price.split(".")[0]
                decimalPart = '.'.toString() + price.split(".")[1]
            } else {
                // Without a dot the whole string is the integer part, and decimalPart stays empty,
                // so appending it changes nothing.
                integerPart = price
            }

            priceSpan.append(integerPart)

            // The range from begin to end covers only the integer digits and skips both the prefix
            // and the yuan sign.
            var end = priceSpan.length

            priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(AbsoluteSizeSpan(13, true), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            priceSpan.append(decimalPart)
            // Bold starts at begin, so the coupon prefix and the yuan sign stay regular weight.
            priceSpan.setSpan(StyleSpan(Typeface.BOLD), begin, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The builder itself is returned, so callers get the spans along with the text.
            priceSpan
        } else {
            ""
        }
    }


    /**
     * Traced for ("12.5", "x"): "券后 " takes offsets 0 to 3, ¥ sits at 3 to 4 at 13 dip, "12" sits
     * at 4 to 6 with the #e91717 color at 18 dip, ".5" sits at 6 to 8 at 14 dip, and bold covers 4
     * to 8.
     */
    fun setG103Price(price: String?, coupon: String?): CharSequence {
        return if (price != null) {
            val priceStr = StringBuilder()
            var begin = 0

            if (coupon != null)
                priceStr.append("券后 ")

            begin = priceStr.length
            priceStr.append("\u00A5")

            var priceSpan = SpannableStringBuilder(priceStr)
            priceSpan.setSpan(AbsoluteSizeSpan(13, true), begin, priceStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            begin = priceStr.length

            var integerPart: String = ""
            var decimalPart: String = ""
            if (price.contains(".")) {
                integerPart = price.split(".")[0]
                decimalPart = '.'.toString() + price.split(".")[1]
            } else {
                integerPart = price
            }

            priceSpan.append(integerPart)

            var end = priceSpan.length

            priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(AbsoluteSizeSpan(18, true), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // end is reset to the current length so the next size span covers only the decimal
            // part, dot included. With no dot that span has zero length.
            end = priceSpan.length

            priceSpan.append(decimalPart)
            priceSpan.setSpan(AbsoluteSizeSpan(14, true), end, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(StyleSpan(Typeface.BOLD), begin, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            priceSpan
        } else {
            ""
        }
    }

    /**
     * There is no prefix, so begin is 0 and the yuan sign fills offsets 0 to 1. The old price is
     * appended after the bold span is set, so it is not bold.
     */
    fun setG101Price(price: String?, oldPrice: String?,): CharSequence {
        return if (price != null) {
            val priceStr = StringBuilder()
            var begin = priceStr.length

            priceStr.append("\u00A5")

            var priceSpan = SpannableStringBuilder(priceStr)
            priceSpan.setSpan(AbsoluteSizeSpan(13, true), begin, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            begin = priceStr.length

            var integerPart: String = ""
            var decimalPart: String = ""
            if (price.contains(".")) {
                integerPart = price.split(".")[0]
                decimalPart = '.'.toString() + price.split(".")[1]
            } else {
                integerPart = price
            }

            priceSpan.append(integerPart)

            var end = priceSpan.length

            priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(AbsoluteSizeSpan(18, true), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            end = priceSpan.length
            priceSpan.append(decimalPart)
            priceSpan.setSpan(AbsoluteSizeSpan(14, true), end, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(StyleSpan(Typeface.BOLD), begin, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Both strings must be non-empty before parsing. toFloat throws NumberFormatException
            // on text that is not a plain number, such as "1,299", and nothing here catches it.
            if(!TextUtils.isEmpty(oldPrice)&&!TextUtils.isEmpty(price)){
                var priceValue =  price!!.toFloat()
                // Only a strictly higher old price is shown. Price "9.9" with oldPrice "19.9"
                // appends "    ¥19.9", while an equal or lower old price adds nothing.
                if(oldPrice!=null&&oldPrice.toFloat()>priceValue){

                    priceSpan.append("    ")
                    // begin2 is taken after the four spaces, so the strikethrough, the #8f8f8f
                    // color and the 12 dip size cover only ¥ and the old price, not the gap.
                    var begin2 = priceSpan.length;

                    priceSpan.append("\u00A5").append(oldPrice)
                    priceSpan.setSpan(StrikethroughSpan(),begin2,priceSpan.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#8f8f8f")),begin2,priceSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceSpan.setSpan(AbsoluteSizeSpan(12,true),begin2,priceSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            }

            priceSpan
        } else {
            ""
        }
    }



    /**
     * When isVip is true, the literal "VIP专享价:" leads the text. Every segment is sized 19 dip and
     * only the integer part gets the #e91717 color. The bold span starts at offset 0, so the
     * label, yuan sign and suffix are bold as well.
     */
    fun setGoodPrice(isVip:Boolean,priceSuffix:String?,price: String?, oldPrice: String?): CharSequence {
        return if (price != null) {
            val priceStr = StringBuilder()
            var begin = 0

            if (isVip)
                priceStr.append("VIP专享价:")

            begin = priceStr.length
            priceStr.append("\u00A5")

            var priceSpan = SpannableStringBuilder(priceStr)
            // This starts at 0 rather than begin so the VIP label shares the 19 dip size.
            priceSpan.setSpan(AbsoluteSizeSpan(19, true), 0, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            begin = priceStr.length

            var integerPart: String = ""
            var decimalPart: String = ""
            if (price.contains(".")) {
                integerPart = price.split(".")[0]
                decimalPart = '.'.toString() + price.split(".")[1]
            } else {
                integerPart = price
            }

            priceSpan.append(integerPart)

            var end = priceSpan.length

            priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(AbsoluteSizeSpan(19, true), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            end = priceSpan.length
            priceSpan.append(decimalPart)
            priceSpan.setSpan(AbsoluteSizeSpan(19, true), end, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

           // The suffix is appended after one space and before bold is applied, so the bold span
           // from 0 covers it. A null suffix adds nothing.
           priceSuffix?.let {
               end = priceSpan.length
               priceSpan.append(" "+priceSuffix)
               priceSpan.setSpan(AbsoluteSizeSpan(19, true), end, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
           }

            priceSpan.setSpan(StyleSpan(Typeface.BOLD), 0, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // This uses the same numeric check as the other old-price methods, but with two
            // spaces, the #838383 color and 13 dip. When a suffix exists, the old price lands
            // after it.
            if(!TextUtils.isEmpty(oldPrice)&&!TextUtils.isEmpty(price)){
                var priceValue =  price!!.toFloat()
                if(oldPrice!=null&&oldPrice.toFloat()>priceValue){
                    priceSpan.append("  ")
                    var begin2 = priceSpan.length;

                    priceSpan.append("\u00A5").append(oldPrice)
                    priceSpan.setSpan(StrikethroughSpan(),begin2,priceSpan.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#838383")),begin2,priceSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceSpan.setSpan(AbsoluteSizeSpan(13,true),begin2,priceSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            }

            priceSpan


        } else {
            ""
        }
    }


    /**
     * The text always leads with the literal "拼单到手价:" plus two spaces, all sized 19 dip. There is
     * no old price, and lineDesc, when not null, is appended after three spaces.
     */
    fun setBillGoodPrice(price: String?,lineDesc:String?): CharSequence {
        return if (price != null) {
            val priceStr = StringBuilder()
            var begin = 0

            priceStr.append("拼单到手价:")
            priceStr.append("  ")

            begin = priceStr.length
            priceStr.append("\u00A5")

            var priceSpan = SpannableStringBuilder(priceStr)
            priceSpan.setSpan(AbsoluteSizeSpan(19, true), 0, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            begin = priceStr.length

            var integerPart: String = ""
            var decimalPart: String = ""
            if (price.contains(".")) {
                integerPart = price.split(".")[0]
                decimalPart = '.'.toString() + price.split(".")[1]
            } else {
                integerPart = price
            }

            priceSpan.append(integerPart)

            var end = priceSpan.length

            priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(AbsoluteSizeSpan(19, true), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            end = priceSpan.length
            priceSpan.append(decimalPart)
            priceSpan.setSpan(AbsoluteSizeSpan(19, true), end, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // Bold is set before lineDesc is appended and is EXCLUSIVE_EXCLUSIVE, so the
            // description stays regular weight while the label and price are bold.
            priceSpan.setSpan(StyleSpan(Typeface.BOLD), 0, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // begin is reused as the start of the description, so the three leading spaces also
            // get the #838383 color and the 13 dip size.
            if(lineDesc!=null){
                begin = priceSpan.length
                priceSpan.append("   "+lineDesc)
                priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#838383")),begin,priceSpan.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                priceSpan.setSpan(AbsoluteSizeSpan(13,true),begin,priceSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            priceSpan
        } else {
            ""
        }
    }


    /**
     * This has the same layout and old-price rule as setG101Price, but the integer part is 16 dip
     * and the decimal part 13 dip.
     */
    fun setG201Price(price: String?, oldPrice: String?): CharSequence {
        return if (price != null) {
            val priceStr = StringBuilder()
            var begin = priceStr.length;

            priceStr.append("\u00A5")

            var priceSpan = SpannableStringBuilder(priceStr)
            priceSpan.setSpan(AbsoluteSizeSpan(13, true), begin, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            begin = priceStr.length

            var integerPart: String = ""
            var decimalPart: String = ""
            if (price.contains(".")) {
                integerPart = price.split(".")[0]
                decimalPart = '.'.toString() + price.split(".")[1]
            } else {
                integerPart = price
            }

            priceSpan.append(integerPart)

            var end = priceSpan.length

            priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(AbsoluteSizeSpan(16, true), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            end = priceSpan.length
            priceSpan.append(decimalPart)
            priceSpan.setSpan(AbsoluteSizeSpan(13, true), end, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(StyleSpan(Typeface.BOLD), begin, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            if(!TextUtils.isEmpty(oldPrice)&&!TextUtils.isEmpty(price)){
                // An empty price never reaches toFloat because of the isEmpty check above. A
                // non-numeric price or old price still throws here.
                var priceValue =  price!!.toFloat()
                if(oldPrice!=null&&oldPrice.toFloat()>priceValue){

                    priceSpan.append("    ")
                    var begin2 = priceSpan.length;

                    priceSpan.append("\u00A5").append(oldPrice)
                    priceSpan.setSpan(StrikethroughSpan(),begin2,priceSpan.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#8f8f8f")),begin2,priceSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceSpan.setSpan(AbsoluteSizeSpan(12,true),begin2,priceSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            }

            priceSpan
        } else {
            ""
        }
    }


    /**
     * This matches setG103Price except that the integer part is 16 dip and the decimal part 13
     * dip. The coupon prefix appears when coupon is not null.
     */
    fun setG203Price(price: String?, coupon: String?): CharSequence {
        return if (price != null) {
            val priceStr = StringBuilder()
            var begin = 0

            if (coupon != null)
                priceStr.append("券后 ")

            begin = priceStr.length
            priceStr.append("\u00A5")

            var priceSpan = SpannableStringBuilder(priceStr)
            priceSpan.setSpan(AbsoluteSizeSpan(13, true), begin, priceStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            begin = priceStr.length

            var integerPart: String = ""
            var decimalPart: String = ""
            if (price.contains(".")) {
                integerPart = price.split(".")[0]
                decimalPart = '.'.toString() + price.split(".")[1]
            } else {
                integerPart = price
            }

            priceSpan.append(integerPart)

            var end = priceSpan.length

            priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(AbsoluteSizeSpan(16, true), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            end = priceSpan.length
            priceSpan.append(decimalPart)
            priceSpan.setSpan(AbsoluteSizeSpan(13, true), end, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(StyleSpan(Typeface.BOLD), begin, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            priceSpan
        } else {
            ""
        }
    }

    /**
     * G301价格样式
     */
    fun setG301Price(price: String?, coupon: String?): CharSequence {
        // This is the smallest variant: a 10 dip yuan sign, a 13 dip integer part and an 11 dip
        // decimal part. Bold starts after the yuan sign, so the coupon prefix is never bold.
        return if (price != null) {
            val priceStr = StringBuilder()
            var begin = 0

            if (coupon != null)
                priceStr.append("券后 ")

            begin = priceStr.length
            priceStr.append("\u00A5")

            var priceSpan = SpannableStringBuilder(priceStr)
            priceSpan.setSpan(AbsoluteSizeSpan(10, true), begin, priceStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            begin = priceStr.length

            var integerPart: String = ""
            var decimalPart: String = ""
            if (price.contains(".")) {
                integerPart = price.split(".")[0]
                decimalPart = '.'.toString() + price.split(".")[1]
            } else {
                integerPart = price
            }

            priceSpan.append(integerPart)

            var end = priceSpan.length

            priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(AbsoluteSizeSpan(13, true), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            end = priceSpan.length
            priceSpan.append(decimalPart)
            // Here end was reset before the append, so the 11 dip span covers the dot and decimals
            // only. With a price like "8" this span has zero length.
            priceSpan.setSpan(AbsoluteSizeSpan(11, true), end, priceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(StyleSpan(Typeface.BOLD), begin, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            priceSpan
        } else {
            ""
        }
    }

    /**
     * 价格样式 带有划线原价
     */
    fun setPrice(price: String?, coupon: String?, oldPrice: String?): CharSequence {
        // The price is styled like the two-argument setPrice but with a 10 dip yuan sign, and the
        // decimal part is left at the view's default size. The old price is then appended under
        // the same rule as setG101Price.
        return if (price != null) {
            val priceStr = StringBuilder()
            var begin = 0

            if (coupon != null)
                priceStr.append("券后 ")

            begin = priceStr.length
            priceStr.append("\u00A5")

            var priceSpan = SpannableStringBuilder(priceStr)
            priceSpan.setSpan(AbsoluteSizeSpan(10, true), begin, priceStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            begin = priceStr.length

            var integerPart: String = ""
            var decimalPart: String = ""
            if (price.contains(".")) {
                integerPart = price.split(".")[0]
                decimalPart = '.'.toString() + price.split(".")[1]
            } else {
                integerPart = price
            }

            priceSpan.append(integerPart)

            var end = priceSpan.length

            priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceSpan.setSpan(AbsoluteSizeSpan(13, true), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // No size span follows this append, so the decimal part falls outside the 13 dip
            // integer span, whose end is exclusive.
            priceSpan.append(decimalPart)
            priceSpan.setSpan(StyleSpan(Typeface.BOLD), begin, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            if(!TextUtils.isEmpty(oldPrice)&&!TextUtils.isEmpty(price)){
                // price is already non-null here. The isEmpty check keeps an empty price from
                // reaching toFloat.
                var priceValue =  price!!.toFloat()
                if(oldPrice!=null&&oldPrice.toFloat()>priceValue){

                    priceSpan.append("    ")
                    // The four spaces come before begin2, so only ¥ and the old price get the
                    // strikethrough, the #8f8f8f color and the 12 dip size.
                    var begin2 = priceSpan.length;

                    priceSpan.append("\u00A5").append(oldPrice)
                    priceSpan.setSpan(StrikethroughSpan(),begin2,priceSpan.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#8f8f8f")),begin2,priceSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceSpan.setSpan(AbsoluteSizeSpan(12,true),begin2,priceSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            }

            // The same builder holds both the current and old price, so one TextView shows both.
            priceSpan
        } else {
            ""
        }
    }

}
