/** The main screen on its Mine tab, as the user reaches it. */
internal fun openMineTab(): MainActivitySX {
    val main = Robolectric.buildActivity(MainActivitySX::class.java).setup().get()
    idle()
    main.findViewById<View>(R.id.ll_three).performClick()
    idle()
    return main
}

/** Taps a row of the Mine tab and returns the Intent it started. */
internal fun MainActivitySX.mineRow(id: Int): Intent = tapOpens(mineFragment!!.requireView().findViewById(id))

