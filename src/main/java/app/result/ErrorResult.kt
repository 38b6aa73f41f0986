package app.result

// 错误结果类
// 封装各种错误码和错误信息
class ErrorResult(code: Int, val extraInfo: String = "") : ValueHolder<Int>(code) {

    /**
     * Codes run from 0x502 to 0x506 (1282 to 1286). They must stay distinct so each factory below
     * yields a different held value.
     */
    companion object {

        // 错误码常量定义
        private val CODE_FAILED = 0x502
        private val CODE_DENIED = 0x503
        private val CODE_EXPIRED = 0x504
        private val CODE_OFFLINE = 0x505
        private val CODE_UNKNOWN = 0x506

        fun getCodeFailed(): Int {
            return CODE_FAILED
        }

        fun getCodeExpired(): Int {
            return CODE_EXPIRED
        }

        fun getCodeUnknown(): Int {
            return CODE_UNKNOWN
        }

        fun getCodeOffline(): Int {
            return CODE_OFFLINE
        }

        fun getCodeDenied(): Int {
            return CODE_DENIED
        }

        /**
         * 创建一个表示失败的错误结果
         * @return ErrorResult对象，错误码为CODE_FAILED
         */
        fun createFailed(): ErrorResult {
            return ErrorResult(getCodeFailed())
        }

        /**
         * 创建一个表示过期错误的结果对象。
         * @return ErrorResult - 包含过期错误码的错误结果对象
         */
        fun createExpired(): ErrorResult {
            return ErrorResult(getCodeExpired())
        }

        /**
         * 创建一个表示未知错误的结果对象。
         * @return ErrorResult - 包含未知错误码的错误结果对象
         */
        fun createUnknown(): ErrorResult {
            return ErrorResult(getCodeUnknown())
        }

        /**
         * 创建一个包含额外信息的错误结果对象。
         * @param extraInfo 额外的错误信息描述
         * @return ErrorResult - 包含脱机错误码和额外信息的错误结果对象
         */
        fun createWithInfo(extraInfo: String): ErrorResult {
            // This is the only factory that sets extraInfo, and it always pairs it with the
            // offline code. The other factories leave extraInfo at its empty default.
            return ErrorResult(getCodeOffline(), extraInfo)
        }

        /**
         * 创建一个表示访问被拒绝的错误结果。
         * @return ErrorResult - 包含访问被拒绝错误码的错误结果对象
         */
        fun createDenied(): ErrorResult {
            return ErrorResult(getCodeDenied())
        }

        /**
         * The results that a host info push posts: the host turned off on the host itself, on a
         * waiter, and a new host set up (the connect setting changed).
         */
        val codeHostOff: ErrorResult get() = createDenied()
        val codeFailed: ErrorResult get() = createFailed()
        val codeRelogin: ErrorResult get() = createExpired()
    }
}
