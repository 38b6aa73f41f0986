/*
 * Supplies login tokens, either the current one or one per user id, and account names per shop id.
 */
package app.repository;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

public interface LoginProvider {
  LoginToken getCurrentLoginInfo();

  LoginToken getLoginInfo(long userId);

  String getAccountName(long shopId);
}
