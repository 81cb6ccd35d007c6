package u7c3eu77e1

/** SmartRefreshLayout's RefreshLayout interface under its obfuscated name. */
typealias u7ac8u7229_2 = com.scwang.smart.refresh.layout.api.RefreshLayout
