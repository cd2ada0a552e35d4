/*
 * Handles clicks on the phone-login form by branching on an actionId fixed when the listener is
 * built, so one class serves several views. Actions 0 and 1 read the form fields from the
 * fragment's binding and stop with a toast at the first check that fails. Only when every check
 * passes do they call the fragment's view model to request an SMS code or to log in. Action 2 logs
 * out and clears the form. Every other id opens the fragment's number keyboard for one field, and
 * ids above 4 all go to the SMS-code field.
 */
package com.example.movietv.my

import android.view.View
import com.hjq.toast.Toaster
import java.util.regex.Pattern

/**
 * 我的页面点击事件监听器
 * 处理各种用户交互操作
 */
class MyFragmentClickListener(
    val fragment: MyFragment,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionId) {
            0 -> { // 发送验证码
                val captcha = fragment.binding.edImageCode.text.toString()

                // 验证图形验证码不能为空
                if (captcha.isEmpty()) {
                    Toaster.show("图形验证码不能为空")
                    return
                }
                val phone = fragment.binding.edPhone.text.toString()

                // 验证手机号格式
                if (!Pattern.matches("(\\+\\d+)?1[3456789]\\d{9}$", phone)) {
                    Toaster.show("请输入正确的手机号")
                    return
                }
                fragment.viewModel.getSms(phone,captcha)
            }
            1 -> { // 手机号登录
                val phoneNumber = fragment.binding.edPhone.text.toString()

                // 验证手机号不能为空
                if (phoneNumber.isEmpty()) {
                    Toaster.show("请输入手机号")
                    return
                }

                // 验证手机号格式
                if (!Pattern.matches("(\\+\\d+)?1[3456789]\\d{9}$", phoneNumber)) {
                    Toaster.show("请输入正确的手机号")
                    return
                }


                // 验证图形验证码不能为空
                val captchaCode=fragment.binding.edImageCode.text.toString()
                if (captchaCode.isEmpty()) {
                    Toaster.show("图形验证码不能为空")
                    return
                }
                // 验证短信验证码不能为空
                val smsCode=fragment.binding.edPhoneCode.text.toString()
                if (smsCode.isEmpty()) {
                    Toaster.show("短信验证码不能为空")
                    return
                }

                // 调用登录方法
                fragment.viewModel.phoneRegisterLogin(phoneNumber,smsCode)
            }
            2 -> { // 退出登录
                fragment.viewModel.logout()
                // 清空输入框并重置焦点
                fragment.binding.edPhone.text.clear()
                // Focus moves to the SMS-code frame while the fields are cleared.
                fragment.binding.flPhoneCode.requestFocus()
                fragment.binding.edImageCode.text.clear()
                fragment.binding.edPhoneCode.text.clear()
            }
            3->{ // 手机号键盘输入
                fragment.showNumberKeyboard(fragment.binding.flPhone, fragment.binding.edPhone)
            }
            4->{ // 图形验证码键盘输入
                fragment.showNumberKeyboard(fragment.binding.flImageCode, fragment.binding.edImageCode)
            }
            else -> { // 短信验证码键盘输入
                fragment.showNumberKeyboard(fragment.binding.flPhoneCode, fragment.binding.edPhoneCode)
            }
        }
    }
}
