package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.followco.R

/**
 * One page of a paywall's feature slider: a feature's title and description.
 */
class SubscriptionFeaturesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_feature_page, container, false)
        // Without arguments, from a fragment not made by newInstance, both texts are left empty.
        view.findViewById<TextView>(R.id.text_view_feature_title).text = arguments?.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.text_view_feature_desc).text = arguments?.getString(ARG_DESCRIPTION)
        return view
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_DESCRIPTION = "description"

        /**
         * The texts travel in arguments so that a fragment recreated by the system keeps them.
         */
        fun newInstance(context: Context, title: String, description: String) = SubscriptionFeaturesFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_DESCRIPTION, description)
            }
        }
    }
}
