/*
 * Builds and reads a small SQLite database of provinces and their cities. The first time a
 * database is opened, SQLiteOpenHelper runs onCreate, which creates both tables and fills them
 * from PROVINCES and CITIES. Row i of CITIES is linked to province id i + 1, so both arrays must
 * keep the same order and length (34 each). onUpgrade drops both tables and rebuilds them the same
 * way. Every query goes through queryNames, which collects the first column of each result row
 * into a list.
 */
package com.ixvavel.sixninexiu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 省市数据库：省表与市表，建库时写入初始数据
 */
public class SqliteHandler extends SQLiteOpenHelper {
    /** 数据库名称*/
    public static final String DB_NAME = "position.db";
    /** 数据库版本*/
    public static final int DB_VERSION = 1;

    public static final String TABLE_PROVINCE = "province";
    public static final String TABLE_CITY = "city";

    /** 省份，下标加一即省的 _id */
    public static final String[] PROVINCES = {"北京", "天津", "上海", "重庆", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江",
            "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南",
            "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门"};

    /** 各省的市（直辖市为区），与 PROVINCES 同序 */
    private static final String[][] CITIES = {
            {"东城区", "西城区", "朝阳区", "海淀区", "丰台区", "石景山区", "通州区", "昌平区"},
            {"和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "滨海新区"},
            {"黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "浦东新区"},
            {"渝中区", "江北区", "南岸区", "沙坪坝区", "九龙坡区", "渝北区", "万州区"},
            {"石家庄", "唐山", "秦皇岛", "邯郸", "保定", "张家口", "廊坊"},
            {"太原", "大同", "阳泉", "长治", "晋城", "运城"},
            {"呼和浩特", "包头", "赤峰", "鄂尔多斯", "呼伦贝尔"},
            {"沈阳", "大连", "鞍山", "抚顺", "丹东", "锦州"},
            {"长春", "吉林", "四平", "通化", "延边"},
            {"哈尔滨", "齐齐哈尔", "牡丹江", "佳木斯", "大庆"},
            {"南京", "无锡", "徐州", "常州", "苏州", "南通", "扬州"},
            {"杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华"},
            {"合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "安庆"},
            {"福州", "厦门", "莆田", "泉州", "漳州"},
            {"南昌", "景德镇", "九江", "赣州", "上饶"},
            {"济南", "青岛", "淄博", "烟台", "潍坊", "济宁", "临沂"},
            {"郑州", "开封", "洛阳", "平顶山", "安阳", "新乡", "南阳"},
            {"武汉", "黄石", "十堰", "宜昌", "襄阳", "荆州"},
            {"长沙", "株洲", "湘潭", "衡阳", "岳阳", "常德"},
            {"广州", "深圳", "珠海", "汕头", "佛山", "东莞", "中山"},
            {"南宁", "柳州", "桂林", "梧州", "北海"},
            {"海口", "三亚", "儋州"},
            {"成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "南充"},
            {"贵阳", "六盘水", "遵义", "安顺"},
            {"昆明", "曲靖", "玉溪", "大理", "丽江"},
            {"拉萨", "日喀则", "林芝"},
            {"西安", "铜川", "宝鸡", "咸阳", "渭南", "延安"},
            {"兰州", "嘉峪关", "天水", "酒泉"},
            {"西宁", "海东"},
            {"银川", "石嘴山", "吴忠"},
            {"乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "喀什"},
            {"台北", "高雄", "台中"},
            {"香港岛", "九龙", "新界"},
            {"澳门半岛", "氹仔", "路环"}};

    /**
     * Raising DB_VERSION makes onUpgrade run on existing installs, which wipes the tables and
     * fills them again.
     */
    public SqliteHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The province _id is set explicitly so it equals the array index plus one. City ids
        // autoincrement in insertion order, which is the order that queryCity's ORDER BY c._id
        // returns.
        db.execSQL("CREATE TABLE " + TABLE_PROVINCE + " (_id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_CITY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, province_id INTEGER NOT NULL)");
        // Example: at i = 4 this inserts 河北 with _id 5, then its seven cities, each with
        // province_id 5.
        for (int i = 0; i < PROVINCES.length; i++) {
            db.execSQL("INSERT INTO " + TABLE_PROVINCE + " (_id, name) VALUES (?, ?)", new Object[]{i + 1, PROVINCES[i]});
            for (String city : CITIES[i]) {
                db.execSQL("INSERT INTO " + TABLE_CITY + " (name, province_id) VALUES (?, ?)", new Object[]{city, i + 1});
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The city table is dropped first. IF EXISTS keeps the upgrade from failing when a table
        // is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROVINCE);
        onCreate(db);
    }

    /**
     * 全部省份
     */
    public ArrayList<String> queryProvince() {
        // The query has no placeholders, so it gets an empty argument array. Ordering by _id
        // returns the provinces in PROVINCES order.
        return queryNames("SELECT name FROM " + TABLE_PROVINCE + " ORDER BY _id", new String[0]);
    }

    /**
     * 直辖市下的区
     */
    public ArrayList<String> queryCity(String province) {
        // Cities are matched by province name through the join, so a name with no province row
        // gives an empty list. Example: "海南" returns 海口, 三亚, 儋州.
        return queryNames("SELECT c.name FROM " + TABLE_CITY + " c JOIN " + TABLE_PROVINCE
                + " p ON c.province_id = p._id WHERE p.name = ? ORDER BY c._id", new String[]{province});
    }

    /**
     * 省下的市
     */
    public ArrayList<String> queryTown(String province) {
        // Returns exactly what queryCity returns for the same name.
        return queryCity(province);
    }

    private ArrayList<String> queryNames(String sql, String[] args) {
        ArrayList<String> names = new ArrayList<String>();
        // On the first call, getReadableDatabase may create and seed the database through
        // onCreate. The cursor is closed only after every row has been read.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}
