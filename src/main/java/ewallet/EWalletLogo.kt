package ewallet

import com.ocha.mobile.vn.R

/** The raw image of the e-wallet logo that a printed bill carries. */
fun getEWalletLogoOnBill(): Int = R.raw.ewallet_logo_bill
