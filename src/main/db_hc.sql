-- The app's local city data, copied by dao.MyDBManager from res/raw/db_hc.
-- Made with: sqlite3 src/main/res/raw/db_hc < src/main/db_hc.sql
CREATE TABLE t_city(alias_code INTEGER, region_name TEXT, pinyin TEXT, jianpin TEXT, ishot INTEGER, region_code INTEGER, tag TEXT, ptag TEXT);
CREATE TABLE t_citylatlon(alias_code INTEGER, lat TEXT, lon TEXT);
CREATE TABLE r_city_account(city INTEGER, account INTEGER, create_date INTEGER, ordertype INTEGER, deviceNo TEXT);
CREATE TABLE news_center(new_title TEXT, new_content TEXT, new_msgid TEXT, new_date TEXT);
INSERT INTO t_city VALUES(101210101,'杭州','hangzhou','hz',1,330100,'H','浙江');
INSERT INTO t_city VALUES(101010100,'北京','beijing','bj',1,110100,'B','北京');
INSERT INTO t_city VALUES(101020100,'上海','shanghai','sh',1,310100,'S','上海');
INSERT INTO t_city VALUES(101280101,'广州','guangzhou','gz',0,440100,'G','广东');
INSERT INTO t_city VALUES(101280601,'深圳','shenzhen','sz',0,440300,'S','广东');
INSERT INTO t_city VALUES(101270101,'成都','chengdu','cd',0,510100,'C','四川');
INSERT INTO t_citylatlon VALUES(101210101,'30.2741','120.1551');
INSERT INTO t_citylatlon VALUES(101010100,'39.9042','116.4074');
INSERT INTO t_citylatlon VALUES(101020100,'31.2304','121.4737');
INSERT INTO t_citylatlon VALUES(101280101,'23.1291','113.2644');
INSERT INTO t_citylatlon VALUES(101280601,'22.5431','114.0579');
INSERT INTO t_citylatlon VALUES(101270101,'30.5728','104.0668');
