/*
 * Holds the fixed table of cities that the add-city screen offers and turns it into CityItem rows.
 * Each entry is a three-string array built by city() in the order zone id, Chinese name, English
 * name, and getSampleContactList reads those positions back by index. The table is built once,
 * when the object is first used, and nothing here changes it afterwards. A city's id comes only
 * from its place in the table, so the order of the entries is part of the data.
 */
package com.kc.memo.sketch.ui.tool.worldtime.data

import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem

/**
 * The cities the add-city screen offers: zone id (java.util.TimeZone), Chinese name and English
 * name, listed in the A-Z order of the English name that the index bar and the search use.
 * Ids count from 1 in this order; 0 is kept for the device's own "当前时间" row.
 */
object CityData {

    /**
     * Several entries share a zone id, such as Beijing, Chongqing, Guangzhou, Shanghai and
     * Shenzhen on Asia/Shanghai, and some cities carry the zone of a nearby city, such as
     * Frankfurt on Europe/Berlin, so a zone id does not identify a city; the id does. Inserting an
     * entry shifts the id of every city after it by one, and an entry placed out of A-Z order of
     * its English name breaks the order the index bar and search rely on. The 102 entries run from
     * Abu Dhabi, id 1, to Zurich, id 102.
     */
    private val CITIES = arrayOf(
        city("Asia/Dubai", "阿布扎比", "Abu Dhabi"),
        city("Australia/Adelaide", "阿德莱德", "Adelaide"),
        city("Asia/Almaty", "阿拉木图", "Almaty"),
        city("Europe/Amsterdam", "阿姆斯特丹", "Amsterdam"),
        city("America/Anchorage", "安克雷奇", "Anchorage"),
        city("Europe/Athens", "雅典", "Athens"),
        city("Pacific/Auckland", "奥克兰", "Auckland"),
        city("Asia/Baghdad", "巴格达", "Baghdad"),
        city("Asia/Bangkok", "曼谷", "Bangkok"),
        city("Europe/Madrid", "巴塞罗那", "Barcelona"),
        city("Asia/Shanghai", "北京", "Beijing"),
        city("Europe/Berlin", "柏林", "Berlin"),
        city("America/Bogota", "波哥大", "Bogota"),
        city("Europe/Brussels", "布鲁塞尔", "Brussels"),
        city("Europe/Bucharest", "布加勒斯特", "Bucharest"),
        city("Europe/Budapest", "布达佩斯", "Budapest"),
        city("America/Argentina/Buenos_Aires", "布宜诺斯艾利斯", "Buenos Aires"),
        city("Africa/Cairo", "开罗", "Cairo"),
        city("Africa/Johannesburg", "开普敦", "Cape Town"),
        city("America/Caracas", "加拉加斯", "Caracas"),
        city("Africa/Casablanca", "卡萨布兰卡", "Casablanca"),
        city("America/Chicago", "芝加哥", "Chicago"),
        city("Asia/Shanghai", "重庆", "Chongqing"),
        city("Europe/Copenhagen", "哥本哈根", "Copenhagen"),
        city("America/Denver", "丹佛", "Denver"),
        city("Asia/Dhaka", "达卡", "Dhaka"),
        city("Asia/Qatar", "多哈", "Doha"),
        city("Asia/Dubai", "迪拜", "Dubai"),
        city("Europe/Dublin", "都柏林", "Dublin"),
        city("Europe/Berlin", "法兰克福", "Frankfurt"),
        city("Europe/Zurich", "日内瓦", "Geneva"),
        city("Asia/Shanghai", "广州", "Guangzhou"),
        city("Asia/Ho_Chi_Minh", "河内", "Hanoi"),
        city("America/Havana", "哈瓦那", "Havana"),
        city("Europe/Helsinki", "赫尔辛基", "Helsinki"),
        city("Asia/Ho_Chi_Minh", "胡志明市", "Ho Chi Minh City"),
        city("Asia/Hong_Kong", "香港", "Hong Kong"),
        city("Pacific/Honolulu", "檀香山", "Honolulu"),
        city("America/Chicago", "休斯敦", "Houston"),
        city("Europe/Istanbul", "伊斯坦布尔", "Istanbul"),
        city("Asia/Jakarta", "雅加达", "Jakarta"),
        city("Asia/Jerusalem", "耶路撒冷", "Jerusalem"),
        city("Africa/Johannesburg", "约翰内斯堡", "Johannesburg"),
        city("Asia/Kabul", "喀布尔", "Kabul"),
        city("Asia/Karachi", "卡拉奇", "Karachi"),
        city("Asia/Kathmandu", "加德满都", "Kathmandu"),
        city("Europe/Kiev", "基辅", "Kiev"),
        city("Asia/Kolkata", "加尔各答", "Kolkata"),
        city("Asia/Kuala_Lumpur", "吉隆坡", "Kuala Lumpur"),
        city("Asia/Kuwait", "科威特", "Kuwait"),
        city("Africa/Lagos", "拉各斯", "Lagos"),
        city("America/Los_Angeles", "拉斯维加斯", "Las Vegas"),
        city("America/Lima", "利马", "Lima"),
        city("Europe/Lisbon", "里斯本", "Lisbon"),
        city("Europe/London", "伦敦", "London"),
        city("America/Los_Angeles", "洛杉矶", "Los Angeles"),
        city("Asia/Macau", "澳门", "Macau"),
        city("Europe/Madrid", "马德里", "Madrid"),
        city("Asia/Manila", "马尼拉", "Manila"),
        city("Australia/Melbourne", "墨尔本", "Melbourne"),
        city("America/Mexico_City", "墨西哥城", "Mexico City"),
        city("America/New_York", "迈阿密", "Miami"),
        city("Europe/Rome", "米兰", "Milan"),
        city("America/Toronto", "蒙特利尔", "Montreal"),
        city("Europe/Moscow", "莫斯科", "Moscow"),
        city("Asia/Kolkata", "孟买", "Mumbai"),
        city("Africa/Nairobi", "内罗毕", "Nairobi"),
        city("Asia/Kolkata", "新德里", "New Delhi"),
        city("America/New_York", "纽约", "New York"),
        city("Asia/Tokyo", "大阪", "Osaka"),
        city("Europe/Oslo", "奥斯陆", "Oslo"),
        city("America/Toronto", "渥太华", "Ottawa"),
        city("Europe/Paris", "巴黎", "Paris"),
        city("Australia/Perth", "珀斯", "Perth"),
        city("Asia/Phnom_Penh", "金边", "Phnom Penh"),
        city("Europe/Prague", "布拉格", "Prague"),
        city("Atlantic/Reykjavik", "雷克雅未克", "Reykjavik"),
        city("America/Sao_Paulo", "里约热内卢", "Rio de Janeiro"),
        city("Asia/Riyadh", "利雅得", "Riyadh"),
        city("Europe/Rome", "罗马", "Rome"),
        city("America/Los_Angeles", "旧金山", "San Francisco"),
        city("America/Santiago", "圣地亚哥", "Santiago"),
        city("America/Sao_Paulo", "圣保罗", "Sao Paulo"),
        city("America/Los_Angeles", "西雅图", "Seattle"),
        city("Asia/Seoul", "首尔", "Seoul"),
        city("Asia/Shanghai", "上海", "Shanghai"),
        city("Asia/Shanghai", "深圳", "Shenzhen"),
        city("Asia/Singapore", "新加坡", "Singapore"),
        city("Europe/Stockholm", "斯德哥尔摩", "Stockholm"),
        city("Australia/Sydney", "悉尼", "Sydney"),
        city("Asia/Taipei", "台北", "Taipei"),
        city("Asia/Tehran", "德黑兰", "Tehran"),
        city("Asia/Tokyo", "东京", "Tokyo"),
        city("America/Toronto", "多伦多", "Toronto"),
        city("Asia/Ulaanbaatar", "乌兰巴托", "Ulaanbaatar"),
        city("America/Vancouver", "温哥华", "Vancouver"),
        city("Europe/Vienna", "维也纳", "Vienna"),
        city("Europe/Warsaw", "华沙", "Warsaw"),
        city("America/New_York", "华盛顿", "Washington"),
        city("Pacific/Auckland", "惠灵顿", "Wellington"),
        city("Asia/Yangon", "仰光", "Yangon"),
        city("Europe/Zurich", "苏黎世", "Zurich")
    )

    /**
     * Packs one entry as a String array of length 3: index 0 the zone id, 1 the Chinese name, 2
     * the English name. getSampleContactList reads them by these indices, so changing the order
     * here without changing it there swaps the fields of every item.
     */
    private fun city(zoneName: String, nickName: String, fullName: String) = arrayOf(zoneName, nickName, fullName)

    /** A new list on each call, since the list adapter sorts the list it is given in place. */
    @JvmStatic
    fun getSampleContactList(): List<CityItem> {
        // Sized to the table up front, 102 slots, so adding never grows the list.
        val list = ArrayList<CityItem>(CITIES.size)
        // The id is the array index plus one, so Abu Dhabi at index 0 becomes id 1 and the ids 1
        // to 102 stay clear of 0. The three strings go to CityItem in the same positions city()
        // packed them.
        CITIES.forEachIndexed { i, c -> list.add(CityItem(i + 1, c[0], c[1], c[2])) }
        return list
    }
}
