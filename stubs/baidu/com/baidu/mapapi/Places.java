// Stand-in for the Baidu Map SDK 1.x, written for this project.
// The named places the stand-in MKSearch answers from: a small made-up list around the app's
// default location (Futian, Shenzhen), coordinates approximate. Names and the city hold no spaces.
package com.baidu.mapapi;

final class Places {
	static final String CITY = "深圳市";

	static final Places[] ALL = {
		new Places("市民中心", "福田区福中三路", 22543100, 114057900),
		new Places("中心书城", "福田区福中一路", 22546500, 114058700),
		new Places("少年宫", "福田区福中一路", 22552500, 114056500),
		new Places("莲花山公园", "福田区红荔路", 22553500, 114058500),
		new Places("深圳会展中心", "福田区福华三路", 22536300, 114059300),
		new Places("岗厦", "福田区深南大道", 22538800, 114066800),
		new Places("皇岗公园", "福田区皇岗路", 22532500, 114073500),
		new Places("福田口岸", "福田区福强路", 22516000, 114069600),
		new Places("华强北", "福田区华强北路", 22545200, 114086600),
		new Places("笔架山公园", "福田区上步北路", 22562000, 114079000),
		new Places("上梅林", "福田区梅林路", 22570000, 114059000),
		new Places("香蜜湖", "福田区香蜜湖路", 22544500, 114029000),
		new Places("车公庙", "福田区深南大道", 22538500, 114025000),
		new Places("荔枝公园", "罗湖区红岭中路", 22545000, 114100000),
		new Places("深圳站", "罗湖区建设路", 22531500, 114117500),
		new Places("深圳北站", "龙华区致远中路", 22609500, 114029000),
	};

	final String name;
	final String address;
	final GeoPoint point;

	private Places(String name, String address, int latitudeE6, int longitudeE6) {
		this.name = name;
		this.address = address;
		this.point = new GeoPoint(latitudeE6, longitudeE6);
	}
}
