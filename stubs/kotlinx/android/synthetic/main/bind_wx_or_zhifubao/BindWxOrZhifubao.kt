// Stand-in for Kotlin's synthetic view properties of layout bind_wx_or_zhifubao, over findViewById.
package kotlinx.android.synthetic.main.bind_wx_or_zhifubao

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.aldano.esports.R
import com.aldano.game.future.usercenter.view.RoundedAuthImageView

/**
 * Each property looks its view up anew on every access, with none of the view cache Kotlin's
 * synthetic properties keep.
 */
val Activity.ib_back: View get() = findViewById<View>(R.id.ib_back)!!
val Activity.tv_titel: TextView get() = findViewById<TextView>(R.id.tv_titel)!!
val Activity.tv_name_left: TextView get() = findViewById<TextView>(R.id.tv_name_left)!!
val Activity.phon_left: TextView get() = findViewById<TextView>(R.id.phon_left)!!
val Activity.wx_sq_root: View get() = findViewById<View>(R.id.wx_sq_root)!!
val Activity.tv_sq: TextView get() = findViewById<TextView>(R.id.tv_sq)!!
val Activity.follow_icon: RoundedAuthImageView get() = findViewById<RoundedAuthImageView>(R.id.follow_icon)!!
val Activity.tv_name: TextView get() = findViewById<TextView>(R.id.tv_name)!!
val Activity.tv_nkname: EditText get() = findViewById<EditText>(R.id.tv_nkname)!!
val Activity.tv_phone: EditText get() = findViewById<EditText>(R.id.tv_phone)!!
val Activity.tv_token_hint: TextView get() = findViewById<TextView>(R.id.tv_token_hint)!!
val Activity.tv_bt_bom: TextView get() = findViewById<TextView>(R.id.tv_bt_bom)!!
