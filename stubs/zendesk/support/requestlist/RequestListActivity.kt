// Stand-in for the Zendesk SDK's request list screen (zendesk.support.requestlist.RequestListActivity, not
// served): lists the support requests that the RequestProvider stand-in keeps, or why it can't.
package zendesk.support.requestlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.Request
import zendesk.support.Support

class RequestListActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val header = TextView(this)
        val list = ListView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(list)
        })
        val provider = Support.INSTANCE.provider()?.requestProvider()
        if (provider == null) {
            header.text = "Support is not available."
            return
        }
        provider.getAllRequests(object : ZendeskCallback<List<Request>>() {
            override fun onSuccess(result: List<Request>) {
                if (isDestroyed) return
                header.text = if (result.isEmpty()) "No requests yet." else "Your requests (${result.size})"
                list.adapter = ArrayAdapter(this@RequestListActivity, android.R.layout.simple_list_item_1,
                    result.map { "${it.subject ?: it.description}\n${it.createdAt}" })
            }

            override fun onError(errorResponse: ErrorResponse) {
                if (!isDestroyed) header.text = "Requests can't be shown: ${errorResponse.reason}"
            }
        })
    }

    class Builder internal constructor() {
        fun show(context: Context) {
            context.startActivity(Intent(context, RequestListActivity::class.java))
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
