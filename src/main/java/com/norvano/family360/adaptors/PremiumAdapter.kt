/*
 * Shows subscription plans as a selectable list, highlighting one row and flagging the plan the
 * user already holds. The host supplies PremiumModel items, may replace them with setList, marks
 * the owned plan with setExistingProductId, and registers a PremiumOptionSelected listener. The
 * highlighted row is the adapter position myPos, which both binding and click handling use; it
 * starts at 3, and removeCurrentSub resets it to 3 or skuCode derives it from a product id.
 * Tapping a row updates myPos, passes the plan's sort id and ProductDetails to the listener, and
 * rebinds every row.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.ProductDetails
import com.norvano.family360.R
import com.norvano.family360.dataModels.PremiumModel

class PremiumAdapter(
    var context: Context,
    var _models: ArrayList<PremiumModel>
) : RecyclerView.Adapter<PremiumAdapter.ViewHolder>() {


    /**
     * Null until setOnPremiumOptionSelected is called, and taps then change the highlight without
     * telling anyone.
     */
    var callback: PremiumOptionSelected? = null
    /**
     * Compared directly with the bind position, so 3 means the fourth row, and with fewer than
     * four items no row is highlighted.
     */
    var myPos = 3
    var models = _models

    //clears the current-subscription flag on every plan and selects the default plan
    fun removeCurrentSub() {
        models.forEach { it.currentSub = false }
        myPos = 3
        notifyItemRangeChanged(0, models.size,)
    }

    fun getAnnualSubscriptionProductDetail(): ProductDetails? {
        return try {
            // first throws when no model has sortId 3, and the catch turns that into null.
            models.first { it.sortId == 3 }.skuDetails
        } catch (e: Exception) {
            null
        }
    }

    fun setExistingProductId(existingProductId: String?) {
        "The existing product Id is $existingProductId"
        models.forEach { it.currentSub = it.skuDetails.productId == existingProductId }
        // skuCode returns row positions, so "half_yearly_subscription_family360" gives 2 while
        // null or any unlisted id gives 3, and the list order has to match that mapping.
        myPos = skuCode(existingProductId)
        notifyItemRangeChanged(0, models.size)
    }

    /**
     * A null list keeps the current models but still refreshes every row.
     */
    fun setList(list: ArrayList<PremiumModel>?) {
        list?.let {
            models = list
        }
        notifyItemRangeChanged(0, models.size)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = models[position]
        holder.tvPremium.text = models[position].price
        holder.tvCutPrice.text = models[position].overprice
        // Adding the flag with or keeps it set when a recycled view is bound again.
        holder.tvCutPrice.paintFlags = holder.tvCutPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvPaymentMode.text = model.desc
        if (model.currentSub) holder.currentSubs.visibility = View.VISIBLE else holder.currentSubs.visibility =
            View.GONE

        if (myPos == position) {
            holder.liSelect.setBackgroundResource(R.drawable.rectangle_purpal)
            holder.tvPremium.setTextColor(Color.parseColor("#ffffff"))
            holder.tvCutPrice.setTextColor(Color.parseColor("#ffffff"))
            holder.tvPaymentMode.setTextColor(Color.parseColor("#ffffff"))
            holder.tvPaymentMode.setBackgroundResource(R.drawable.rectangle_white_boder)
            holder.currentSubs.setTextColor(Color.parseColor("#ffffff"))
        } else {
            val typedValue = TypedValue()
            // Rows that are not highlighted take their text color from the theme's titleTextColor
            // attribute, resolved on each bind.
            context.theme.resolveAttribute(R.attr.titleTextColor, typedValue, true)
            val color = typedValue.data

            holder.liSelect.setBackgroundResource(R.drawable.rectangle_gray_boder)
            holder.tvPremium.setTextColor(color)
            holder.tvCutPrice.setTextColor(color)
            holder.tvPaymentMode.setTextColor(color)
            holder.tvPaymentMode.setBackgroundResource(R.drawable.rectangle_purpal_boder)
            holder.currentSubs.setTextColor(color)
        }

        holder.liSelect.setOnClickListener {
            // The position is the one captured at bind time, and notifyDataSetChanged below
            // rebinds all rows so the previous highlight is cleared.
            myPos = position
            //passing the plan's sort id instead of the adapter position
            callback?.premiumOption(model.sortId, model.skuDetails)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_plan, parent, false)
        return ViewHolder(view)
    }

    private fun skuCode(itemSku: String?): Int {
        when (itemSku) {
            "remove_ads_f60" -> return 0
            "monthly_family_premium_membership_family360" -> return 1
            "half_yearly_subscription_family360" -> return 2
        }
        return 3
    }


    override fun getItemCount(): Int {
        return models.size
    }

    interface PremiumOptionSelected {
        fun premiumOption(itemId :Int, skuDetails: ProductDetails)
    }

    fun setOnPremiumOptionSelected(mCallback: PremiumOptionSelected?) {
        callback = mCallback
    }

    /**
     * Holds the views looked up once from item_select_plan so each bind can reuse them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPremium: TextView = itemView.findViewById(R.id.tvPremium)
        var tvCutPrice: TextView = itemView.findViewById(R.id.tvCutPrice)
        var tvPaymentMode: TextView = itemView.findViewById(R.id.tvPaymentMode)
        var currentSubs: TextView = itemView.findViewById(R.id.current_subscription)
        var liSelect: LinearLayout = itemView.findViewById(R.id.liSelect)
    }

}
