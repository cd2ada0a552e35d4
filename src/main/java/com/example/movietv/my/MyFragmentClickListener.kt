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
        // Any actionId above 4 opens the SMS-code keyboard.
        when (actionId) {
            0 -> { // 发送验证码
                val captcha = fragment.binding.phoneEdit.text.toString()

                // 验证图形验证码不能为空
                if (captcha.isEmpty()) {
                    Toaster.show("图形验证码不能为空")
                    return
                }
                val phone = fragment.binding.emailEdit.text.toString()

                // 验证手机号格式
                if (!Pattern.matches("(\\+\\d+)?1[3456789]\\d{9}$", phone)) {
                    Toaster.show("请输入正确的手机号")
                    return
                }
                fragment.viewModel.getSms(phone,captcha)
            }
            1 -> { // 手机号登录
                val phoneNumber = fragment.binding.emailEdit.text.toString()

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
                val captchaCode=fragment.binding.phoneEdit.text.toString()
                if (captchaCode.isEmpty()) {
                    Toaster.show("图形验证码不能为空")
                    return
                }
                // 验证短信验证码不能为空
                val smsCode=fragment.binding.passwordEdit.text.toString()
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
                fragment.binding.emailEdit.text.clear()
                // Focus moves to the SMS-code container after the phone field is cleared and
                // before the two code fields are cleared.
                fragment.binding.contentLayout.requestFocus()
                fragment.binding.phoneEdit.text.clear()
                fragment.binding.passwordEdit.text.clear()
            }
            3->{ // 手机号键盘输入
                fragment.showNumberKeyboard(fragment.binding.avatarLayout, fragment.binding.emailEdit)
            }
            4->{ // 图形验证码键盘输入
                fragment.showNumberKeyboard(fragment.binding.headerLayout, fragment.binding.phoneEdit)
            }
            else -> { // 短信验证码键盘输入
                fragment.showNumberKeyboard(fragment.binding.contentLayout, fragment.binding.passwordEdit)
            }
        }
    }
}
