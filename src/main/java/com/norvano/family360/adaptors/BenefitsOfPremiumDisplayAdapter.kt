/*
 * Shows premium benefits as rows of description and image, and responds to a tap according to the
 * benefit's index. Index 6 opens a bottom sheet about extending the family pack, 7 asks the host
 * through callBack to restore purchases, and 8 opens a support email.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norvano.family360.R
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.PremiumBenefit

class BenefitsOfPremiumDisplayAdapter(
    var context: Context,
    var items: List<PremiumBenefit>
) :
    RecyclerView.Adapter<BenefitsOfPremiumDisplayAdapter.ViewHolder>() {

    /**
     * The host sets this after construction; while it is null, a tap on the restore row does
     * nothing.
     */
    var callBack: BOPDInterface? = null

    /**
     * Looks up the two views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.benefit_desc)
        val img: ImageView = itemView.findViewById(R.id.benefit_image)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tv.text = item.desc
        holder.img.setImageDrawable(item.drawable)

        holder.itemView.setOnClickListener {

            when (item.index) {
                6 -> {
                    val btmSheet = BottomSheetDialog(context)
                    val btmSheetView =
                        LayoutInflater.from(context)
                            .inflate(R.layout.info_bottom_sheet_layout, null)

                    btmSheetView.findViewById<TextView>(R.id.infoText).text =
                        context.getString(R.string.extend_family_pack_info)

                    btmSheet.setContentView(btmSheetView)
                    btmSheet.show()
                }
                7 -> {
                    callBack?.restorePurchase()

                }
                8 -> {
                    // Every query sent from this row uses the same fixed subject line.
                    Utils.sendSupportEmail(context, "Premium Purchase Query")
                }
                else ->
                holder.itemView.setOnClickListener { }

            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_premium_benefit, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
