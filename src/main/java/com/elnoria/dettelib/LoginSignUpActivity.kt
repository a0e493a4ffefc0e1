/*
 * Entry screen for signed-out users, with no state of its own. Its two buttons open LoginActivity
 * or RegisterActivity through openActivity.
 */
package com.elnoria.dettelib

import android.os.Bundle
import com.elnoria.dettelib.databinding.ActivityLoginSignUpBinding
import com.elnoria.dettelib.utils.openActivity

class LoginSignUpActivity : BaseActivity() {

    lateinit var binding: ActivityLoginSignUpBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginSignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.loginBtnLayout.setOnClickListener {
            openActivity(LoginActivity::class.java)
        }
        binding.registerBtnLayout.setOnClickListener {
            openActivity(RegisterActivity::class.java)
        }
    }
}
