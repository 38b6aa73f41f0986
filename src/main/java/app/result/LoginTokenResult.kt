package app.result

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel

// 登录令牌结果包装器
// 封装获取登录令牌的响应数据模型
class LoginTokenResult(loginTokenResponseModel: GetLoginTokenResponseModel) : ValueHolder<GetLoginTokenResponseModel>(loginTokenResponseModel)
