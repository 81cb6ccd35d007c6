package u9f47u7675u9f47

/** The refresh listener of SmartRefreshLayout under its obfuscated name. */
typealias u9f98u9c45u7c72u7cf4u8c9cu9c45_2 = com.scwang.smart.refresh.layout.listener.OnRefreshListener
