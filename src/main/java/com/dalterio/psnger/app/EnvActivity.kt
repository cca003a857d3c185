/*
 * Developer screen for picking a server environment and editing its five host addresses. Spinner
 * positions 0 to 2 choose the environment. Picking one loads the hosts from preferences under keys
 * suffixed with that index, falling back to defaults for that environment, and writes them into
 * the edit fields. Save stores the index and the edited hosts under the same suffixed keys, then
 * finishes. onDestroy ends the whole process.
 */
package com.dalterio.psnger.app

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import app.util.PreferenceWrapper
import app.statusbar2.StatusBarHelper
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.common.Global

class EnvActivity : AppCompatActivity() {
    /**
     * lateinit views are bound in onCreate and must not be touched before setContentView and
     * findViewById have run.
     */
    private lateinit var envSpinner: Spinner
    private lateinit var mainHostEdit: EditText
    private lateinit var loginHostEdit: EditText
    private lateinit var payHostEdit: EditText
    private lateinit var pushHostEdit: EditText
    private lateinit var pushHost2Edit: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_env)
        StatusBarHelper.setLightMode(this, true)

        // index is shared by the selection listener, which sets it, and the Save click, which
        // reads it. Until a selection event it keeps Global.envIndex.
        var index: Int
        envSpinner = findViewById(R.id.env_list)
        mainHostEdit = findViewById(R.id.main_host)
        loginHostEdit = findViewById(R.id.login_host)
        payHostEdit = findViewById(R.id.pay_host)
        pushHostEdit = findViewById(R.id.push_host)
        pushHost2Edit = findViewById(R.id.push_host2)

        index = Global.envIndex
        envSpinner.setSelection(index)

        envSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 1 reads keys such as key_env_main1 and falls back to Global.apiBaseUrl when
            // the key is absent. Any position other than 0, 1 or 2 throws from the else branch.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var mainHost: String?
                var loginHost: String?
                var payHost: String?
                var pushHost: String?
                var pushHost2: String?

                when (position) {
                    // Environment 0 defaults to fixed literal hosts with an empty second push
                    // host.
                    0 -> {
                        index = 0
                        mainHost = PreferenceWrapper.getInstance().preferences.getString("key_env_main$index", "http://203.0.113.10:8000")!!
                        loginHost = PreferenceWrapper.getInstance().preferences.getString("key_env_login$index", "http://203.0.113.10:8006")!!
                        payHost = PreferenceWrapper.getInstance().preferences.getString("key_env_pay$index", "http://203.0.113.10:8014")!!
                        pushHost = PreferenceWrapper.getInstance().preferences.getString("key_env_push$index", "tcp://203.0.113.10:8019")!!
                        pushHost2 = PreferenceWrapper.getInstance().preferences.getString("key_env_push2$index", "")!!
                    }
                    // Environment 1 takes its defaults from Global rather than from literals.
                    1 -> {
                        index = 1
                        mainHost = PreferenceWrapper.getInstance().preferences.getString("key_env_main$index", Global.apiBaseUrl)!!
                        loginHost = PreferenceWrapper.getInstance().preferences.getString("key_env_login$index", Global.apiHost)!!
                        payHost = PreferenceWrapper.getInstance().preferences.getString("key_env_pay$index", Global.apiOrigin)!!
                        pushHost = PreferenceWrapper.getInstance().preferences.getString("key_env_push$index", Global.iotUrl)!!
                        pushHost2 = PreferenceWrapper.getInstance().preferences.getString("key_env_push2$index", Global.iotHost)!!
                    }
                    // Environment 2 also uses fixed literal defaults with an empty second push
                    // host.
                    2 -> {
                        index = 2
                        mainHost = PreferenceWrapper.getInstance().preferences.getString("key_env_main$index", "http://10.96.112.129:8889")!!
                        loginHost = PreferenceWrapper.getInstance().preferences.getString("key_env_login$index", "http://10.179.100.228:8999")!!
                        payHost = PreferenceWrapper.getInstance().preferences.getString("key_env_pay$index", "http://10.96.112.129:8002")!!
                        pushHost = PreferenceWrapper.getInstance().preferences.getString("key_env_push$index", "tcp://10.179.26.164:1883")!!
                        pushHost2 = PreferenceWrapper.getInstance().preferences.getString("key_env_push2$index","")!!
                    }
                    else -> throw Exception()
                }

                // A new selection overwrites any unsaved edits in the fields.
                mainHostEdit.setText(mainHost)
                loginHostEdit.setText(loginHost)
                payHostEdit.setText(payHost)
                pushHostEdit.setText(pushHost)
                pushHost2Edit.setText(pushHost2)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        findViewById<View>(R.id.env_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each put is committed on its own, one after another; the index goes first. Hosts
                // are saved under the last selected index.
                PreferenceWrapper.getInstance().editor.putInt("key_env_index", index).commit()
                PreferenceWrapper.getInstance().editor.putString("key_env_main$index", mainHostEdit.text.toString()).commit()
                PreferenceWrapper.getInstance().editor.putString("key_env_login$index", loginHostEdit.text.toString()).commit()
                PreferenceWrapper.getInstance().editor.putString("key_env_pay$index", payHostEdit.text.toString()).commit()
                PreferenceWrapper.getInstance().editor.putString("key_env_push$index", pushHostEdit.text.toString()).commit()
                PreferenceWrapper.getInstance().editor.putString("key_env_push2$index", pushHost2Edit.text.toString()).commit()
                // finish leads to onDestroy, which exits the process.
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Whenever this activity is destroyed, for any reason, System.exit(0) ends the whole app
        // process and not only this screen.
        System.exit(0)
    }
}
