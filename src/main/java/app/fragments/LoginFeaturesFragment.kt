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
 * One onboarding page of the login screen's slider: its title and text (the slider keeps
 * the pages in the order of their index).
 */
class LoginFeaturesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.fragment_feature_page, container, false)
        // arguments is null for a fragment made without newInstance, and the texts then stay
        // empty.
        view.findViewById<TextView>(R.id.text_view_feature_title).text = arguments?.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.text_view_feature_desc).text = arguments?.getString(ARG_TEXT)
        return view
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_TEXT = "text"

        /**
         * context and index are not stored; only title and text reach the page.
         */
        fun newInstance(context: Context, index: Int, title: String, text: String) = LoginFeaturesFragment().apply {
            // Arguments in a Bundle survive the fragment manager re-creating the fragment, unlike
            // constructor parameters.
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_TEXT, text)
            }
        }
    }
}
