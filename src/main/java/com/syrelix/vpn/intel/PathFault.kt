package com.syrelix.vpn.intel

/**
 * A single, explainable verdict, with a plain-Persian label per fault, telling
 * where the connection path broke.
 */
enum class PathFault(val fa: String) {
    /**
     * fa holds the user-facing explanation of each verdict; INCONCLUSIVE is for evidence that
     * points at no single stage.
     */
    NO_NETWORK("شبکهٔ زیرین (وای‌فای/داده) در دسترس نیست."),
    UNSUPPORTED_CONFIG("این کانفیگ با هستهٔ برنامه سازگار نیست."),
    DNS_FAILURE("نام سرور حل نشد (DNS)."),
    TCP_UNREACHABLE("به درگاه سرور وصل نشد."),
    TLS_FAILURE("دست‌دادن TLS/REALITY ناموفق بود."),
    AUTH_REJECTED("سرور هویت کاربر را نپذیرفت."),
    LOCAL_PROXY_DOWN("هستهٔ محلی اجرا نمی‌شود."),
    PROXY_UNREACHABLE("سرور در دسترس است اما ترافیک از آن عبور نمی‌کند."),
    INCONCLUSIVE("علت دقیق با شواهد موجود مشخص نیست.");
}
