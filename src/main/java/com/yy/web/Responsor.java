package com.yy.web;

import com.alibaba.fastjson.JSON;
import com.yy.database.Database;
import com.yy.database.DatabaseSql;
import com.yy.log.Logger;
import com.yy.remotedata.RemoteData;
import com.yy.statuscode.StatuscodeMap;
import com.yy.statuscode.StatuscodeTypeMap;
import com.yy.util.map.MapValue;
import com.yy.util.number.NumberUtil;
import com.yy.util.string.StringUtil;
import com.yy.web.config.SystemConfig;
import com.yy.web.filereader.ConfigFileReader;
import com.yy.web.filereader.PageFileReader;
import com.yy.web.filereader.SqlFileReader;
import com.yy.web.resultset.PageCountStruct;
import com.yy.web.resultset.PageListResultStruct;
import com.yy.web.resultset.PutResultInterface;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helper that layers request parameters, request body, configuration, SQL files and database
 * access on top of WebSite. getPath caches its result in the instance, so a reused instance keeps
 * returning the first path it computed.
 */
public class Responsor extends WebSite {
  private String baseUri = "";
  private String uri;
  private static Responsor instance;

  public Responsor(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
  }

  /**
   * 获取 GET 参数（返回 MapValue 实例）
   *
   * @return MapValue
   */
  public MapValue getParams() {
    MapValue params = new MapValue();
    Enumeration<String> paramNames = getRequest().getParameterNames();
    while (paramNames.hasMoreElements()) {
      String paramName = paramNames.nextElement();
      // 通过本类 getStringParam 方法取参数值
      params.put(paramName, getStringParam(paramName));
    }
    return params;
  }

  /**
   * 获取 POST 数据（来自 request.getInputStream 流）
   * <p>
   * <b>注意 </b>request.getInputStream 和 request.getParameterMap(或 getParameter) 不能同时使用，
   * 而本项目的 getPostParams 和 getParams 正好基于以上几种方法实现的，所以两者也无法通用！
   * 请根据实际情况选择使用 getPostParams + getParams 的组合或单独 getPostData 使用！
   *
   * @return 二进制数据，读取失败返回 null
   */
  public byte[] getPostData() {
    // Reads the whole body into memory in 4096-byte chunks. Any failure while opening or reading
    // returns null rather than a partial body, and an empty body gives an empty array.
    byte[] data = null;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    BufferedInputStream in = null;
    try {
      in = new BufferedInputStream(getRequest().getInputStream());
      byte[] bytes = new byte[4096];
      int read; // 每次读取到的字节数
      while ((read = in.read(bytes)) != -1) {
        out.write(bytes, 0, read); // 读取并写入
      }
    } catch (Exception e) {
      return null;
    }
    // When control reaches here, the try finished without a failure, because every failure returns
    // early.
    if (in != null) {
      try {
        in.close(); // 释放流占用的内存
      } catch (IOException e) {
        Logger.printStackTrace(e);
      }
    }
    data = out.toByteArray(); // 从流中获取字节数组数据
    try {
      out.close();
    } catch (Exception e) {
    }
    return data;
  }

  /**
   * 获取 POST 字符串数据
   *
   * @return 字符串数据
   */
  public String getPostStringData() {
    try {
      // Null from getPostData, meaning a read failure, is passed on as null, which keeps it
      // distinct from the empty string produced by an empty body.
      byte[] bytes = getPostData();
      if (bytes == null) {
        return null;
      } else {
        return new String(bytes, "UTF-8");
      }
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  /**
   * 获取 POST JSON 数据，前提 post 请求是发的 json 格式数据
   *
   * @return MapValue，解析失败返回 null
   */
  public MapValue getPostParams() {
    try {
      // Any exception while parsing or converting is turned into null, so callers must null-check
      // the result.
      return MapValue.as(JSON.parseObject(getPostStringData()));
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 设置基路径
   * <p>
   * <small>getPath 方法会从请求 uri 中去掉此基路径</small>
   *
   * @param uri 基路径
   */
  public void setBaseUri(String uri) {
    // Set this before the first getPath call. getPath caches its result and does not strip a base
    // path that is set later.
    this.baseUri = uri;
  }

  /**
   * 获取当前请求 uri
   * <p>
   * <small>返回前带有首个 <code>/</code></small>
   *
   * @return 当前请求 uri
   */
  public String getPath() {
    // Cached after the first call, so later changes to baseUri have no effect.
    if (uri != null) {
      return uri;
    }
    HttpServletRequest request = getRequest();
    String contextPath = request.getContextPath();
    uri = request.getRequestURI();
    // The context path is stripped first so that baseUri is matched against the path inside the
    // application. Example: context "/app", request "/app/api/user" and baseUri "/api" give
    // "/user".
    if (!StringUtil.isEmpty(contextPath)) {
      uri = uri.substring(contextPath.length());
    }
    // This is a plain character prefix test. With baseUri "/api", the path "/apiv2/x" becomes
    // "v2/x", with no leading slash. An empty baseUri always matches and removes nothing.
    if (uri.startsWith(this.baseUri)) {
      uri = uri.substring(this.baseUri.length());
    }
    return uri;
  }

  /**
   * 判断当前请求 uri 是否和给出的 uri 相同
   *
   * @param uri uri 常量字符串
   * @return boolean
   */
  public boolean isUri(String uri) {
    // Exact, case-sensitive comparison with the stripped path. getRequestURI never includes the
    // query string.
    return getPath().equals(uri);
  }

  /**
   * 获取配置
   *
   * @return MapValue
   */
  public MapValue getConfigs() {
    // A new reader is created on every call, keyed by the current factory key.
    return new ConfigFileReader(this.getFactoryKey()).getConfigs();
  }

  /**
   * 获取配置项
   *
   * @param name 配置名
   * @return String
   */
  public String getConfigProp(String name) {
    return this.getConfigProp(name, "");
  }

  /**
   * 获取配置项
   *
   * @param name         配置名
   * @param defaultValue 配置项默认值
   * @return String
   */
  public String getConfigProp(String name, String defaultValue) {
    return new ConfigFileReader(this.getFactoryKey()).getProp(name, defaultValue);
  }

  /**
   * 获取配置文件
   *
   * @param file 配置文件名（带后缀）
   * @return 文件
   */
  public File getConfigFile(String file) {
    return new ConfigFileReader(this.getFactoryKey()).getFile(file);
  }

  /**
   * 获取 SQL 语句
   *
   * @param id   SQL id
   * @param data 参数 MapValue
   * @return SQL 语句
   */
  public String getSql(String id, MapValue data) throws Exception {
    SqlFileReader sqlFile = new SqlFileReader(this.getFactoryKey());
    String sql = sqlFile.getSql(id);
    // A missing or empty SQL entry for the id throws a bare Exception. dbSelect logs it and
    // returns null.
    if (!StringUtil.isEmpty(sql)) {
      return DatabaseSql.renderTemplate(sql, data);
    }
    throw new Exception();
  }

  /**
   * 获取页面文件
   *
   * @param file 文件名
   * @return 文件对象
   */
  public File getPageFile(String file) {
    PageFileReader pageFile = new PageFileReader(this.getFactoryKey());
    return pageFile.getPageFile(file);
  }

  /**
   * 获取页面 HTML
   *
   * @param file 文件名
   * @return HTML 字符串
   */
  public String getHtml(String file) {
    PageFileReader pageFile = new PageFileReader(this.getFactoryKey());
    return pageFile.getHtml(file);
  }

  /**
   * 切换数据库连接实例
   *
   * @param dbSourceId 要切换的数据库连接
   * @return Database
   */
  public Database useDBSource(String dbSourceId) {
    return this.getDBSource().useSource(dbSourceId);
  }

  /**
   * 将从数据库中提取到的结果转换为泛型列表
   * <p>
   * <small>此方法是对 {@link Responsor#putResult(ResultSet, PutResultInterface)} 方法的封装，主要处理了 Timestamp 的值，
   * 把类似 "2022-09-26 10:19:43.0" 的格式化为 "2022-09-26 10:19:43"</small>
   *
   * @param rs 从数据库中提取到的结果
   * @return 泛型列表
   * @see #putResult(ResultSet, PutResultInterface)
   */
  public List<MapValue> putResult(ResultSet rs) {
    return this.putResult(rs, new PutResultInterface() {
      @Override
      public Object put(String columnName, Object value) {
        // java.sql Date and Time values are converted to strings as well. The regex only removes a
        // trailing fraction, so "2022-09-26 10:19:43.0" becomes "2022-09-26 10:19:43" and
        // "2022-09-26" stays unchanged.
        if (value instanceof Timestamp || value instanceof Date || value instanceof Time) {
          return value.toString().replaceAll("\\.\\d+$", ""); // 去掉结尾的小数秒部分
        } else if (columnName.equals("timestamp")) {
          return value;
        }
        return value;
      }
    });
  }

  /**
   * 将从数据库中提取到的结果转换为泛型列表
   *
   * @param rs        从数据库中提取到的结果
   * @param putResult 每列取值后执行的自定义回调方法，方法接收参数列名和列值，返回要放入结果的值
   * @return 泛型列表
   */
  public List<MapValue> putResult(ResultSet rs, PutResultInterface putResult) {
    List<MapValue> result = new ArrayList<MapValue>();
    try {
      ResultSetMetaData meta = rs.getMetaData();
      int columnCount = meta.getColumnCount();
      while (rs.next()) {
        MapValue item = new MapValue();
        for (int i = 1; i <= columnCount; i++) {
          // Columns are keyed by label, so SQL aliases become the map keys. When two columns share
          // a label, the later column's value is kept.
          String columnName = meta.getColumnLabel(i);
          Object columnValue = rs.getObject(i);
          // The callback must not be null here. It sees each raw value before the value is stored.
          columnValue = putResult.put(columnName, columnValue);
          item.put(columnName, columnValue);
        }
        result.add(item);
      }
      return result;
    } catch (Exception e) {
      Logger.printStackTrace(e);
    }
    return result;
  }

  /**
   * 按SQL语句查询数据库，并返回第一条（如果有）结果，类似于 ORM 的 selectFirst
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @see #dbSelectOne(String, String, MapValue, PutResultInterface)
   */
  public MapValue dbSelectOne(String dbSourceId, String sqlId, MapValue sqlParams) {
    return dbSelectOne(dbSourceId, sqlId, sqlParams, null);
  }

  /**
   * 按SQL语句查询数据库，并返回第一条（如果有）结果，类似于 ORM 的 selectFirst
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @see #dbSelectOne(String, String, MapValue, PutResultInterface, Class)
   */
  public MapValue dbSelectOne(String dbSourceId, String sqlId, MapValue sqlParams, PutResultInterface putResult) {
    // Returns an empty MapValue, never null, both when there are no rows and when the SQL could
    // not be loaded.
    MapValue map = new MapValue();
    List<MapValue> list = dbSelect(dbSourceId, sqlId, sqlParams, putResult);
    if (list != null && list.size() > 0) {
      map = list.get(0);
    }
    return map;
  }

  /**
   * 按SQL语句查询数据库，并返回第一条（如果有）结果，类似于 ORM 的 selectFirst
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @param clazz      封装结果的实体类
   * @return <T> T
   */
  public <T> T dbSelectOne(String dbSourceId, String sqlId, MapValue sqlParams, PutResultInterface putResult, Class<T> clazz) {
    // With no rows, parse receives an empty map, so the result is an entity with default field
    // values rather than null.
    return parse(dbSelectOne(dbSourceId, sqlId, sqlParams, putResult), clazz);
  }

  /**
   * 按SQL语句查询数据库，并返回第一条（如果有）结果的 StatuscodeMap 实例
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @return StatuscodeMap
   * @see #dbSelectOneMap(String, String, MapValue, PutResultInterface)
   */
  public StatuscodeMap dbSelectOneMap(String dbSourceId, String sqlId, MapValue sqlParams) {
    return dbSelectOneMap(dbSourceId, sqlId, sqlParams, null);
  }

  /**
   * 按SQL语句查询数据库，并返回第一条（如果有）结果的 StatuscodeMap 实例
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @return StatuscodeMap，没有结果时返回 null
   * @see #dbSelectOneMap(String, String, MapValue, PutResultInterface, Class)
   */
  public StatuscodeMap dbSelectOneMap(String dbSourceId, String sqlId, MapValue sqlParams, PutResultInterface putResult) {
    // No rows and a failed SQL lookup both return null here, unlike dbSelectOne, which returns an
    // empty map.
    StatuscodeMap sm = new StatuscodeMap();
    List<MapValue> list = dbSelect(dbSourceId, sqlId, sqlParams, putResult);
    if (list != null && list.size() > 0) {
      sm.setCode(1);
      sm.setResult(list.get(0));
      return sm;
    }
    return null;
  }

  /**
   * 按SQL语句查询数据库，并返回第一条（如果有）结果的 StatuscodeTypeMap 实例
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @param clazz      封装结果的实体类
   * @return StatuscodeTypeMap，没有结果时返回 null
   */
  public <T> StatuscodeTypeMap<T> dbSelectOneMap(String dbSourceId, String sqlId, MapValue sqlParams, PutResultInterface putResult, Class<T> clazz) {
    StatuscodeTypeMap<T> sm = new StatuscodeTypeMap<T>();
    MapValue result = dbSelectOne(dbSourceId, sqlId, sqlParams, putResult);
    if (!result.isEmpty()) {
      sm.setCode(1);
      sm.setResult(parse(result, clazz));
      return sm;
    }
    return null;
  }

  /**
   * 仅取出从数据库中查询到的结果中的第一条
   *
   * @param dbSourceId 数据库实例
   * @param sqlId      SQL 语句 id
   * @param sqlParams  语句参数
   * @return 第一条数据的值（通常为 select one 形式的 count 或者取值 id 使用）
   */
  public Object dbSelectOneData(String dbSourceId, String sqlId, MapValue sqlParams) {
    MapValue result = this.dbSelectOne(dbSourceId, sqlId, sqlParams);
    if (!result.isEmpty()) {
      // Meant for single-column queries. With several columns, which value comes back depends on
      // the key order of MapValue. A SQL NULL in that column also gives null, the same as no rows.
      return result.get(result.keySet().iterator().next());
    }
    return null;
  }

  /**
   * 仅取出从数据库中查询到的结果中的第一条并返回 StatuscodeMap 实例
   * <p>
   * <small>通常在取出第一条数据的值后需要判断返回 false 或 true 时使用</small>
   *
   * @param dbSourceId 数据库实例
   * @param sqlId      SQL 语句 id
   * @param sqlParams  语句参数
   * @return StatuscodeMap 实例（如果有结果，则值为 1，描述为成功）
   */
  public StatuscodeMap dbSelectOneDataMap(String dbSourceId, String sqlId, MapValue sqlParams) {
    StatuscodeMap sm = new StatuscodeMap();
    Object data = this.dbSelectOneData(dbSourceId, sqlId, sqlParams);
    // A NULL value and no rows both leave the code unset.
    if (data != null) {
      sm.setCode(1);
      sm.setDescription("成功");
      sm.setResult(data);
    }
    return sm;
  }

  /**
   * 按SQL语句查询数据库，返回 MapValue 列表
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @return List&lt;MapValue&gt;
   * @see #dbSelect(String, String, MapValue, PutResultInterface)
   */
  public List<MapValue> dbSelect(String dbSourceId, String sqlId, MapValue sqlParams) {
    return dbSelect(dbSourceId, sqlId, sqlParams, null);
  }

  /**
   * 按SQL语句查询数据库，返回 MapValue 列表
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @return List&lt;MapValue&gt;，获取 SQL 失败时返回 null
   */
  public List<MapValue> dbSelect(String dbSourceId, String sqlId, MapValue sqlParams, PutResultInterface putResult) {
    // Starts as an empty list, so query failures return an empty list. Only a failed SQL lookup
    // returns null.
    List<MapValue> list = new ArrayList<MapValue>();
    String sql = null;
    try {
      sql = this.getSql(sqlId, sqlParams);
    } catch (Exception e) {
      Logger.printStackTrace("获取 SQL[" + sqlId + "] 失败", e);
      return null;
    }
    // The query runs on the local data source unless the RemoteData promoter is enabled. In that
    // case the rendered SQL is sent through RemoteData together with the factory key.
    if (!RemoteData.isPromoterEnabled()) {
      ResultSet rs = null;
      try {
        rs = this.useDBSource(dbSourceId).select(sql);
        if (putResult != null) {
          list = this.putResult(rs, putResult);
        } else {
          list = this.putResult(rs);
        }
      } catch (Exception e) {
        Logger.printStackTrace(e);
      } finally {
        // The ResultSet is closed whether or not mapping succeeded. putResult has already copied
        // every row into maps.
        Database.close(rs);
      }
    } else {
      StatuscodeMap sm;
      try {
        sm = RemoteData.dbSelect(this.getFactoryKey(), dbSourceId, sql);
        // Any code other than 1 is logged and yields an empty list.
        if (sm.getCode() == 1) {
          list = sm.getResultAsList();
        } else {
          Logger.log(sm.getDescription());
        }
      } catch (Exception e) {
        Logger.printStackTrace(e);
      }
    }
    return list;
  }

  /**
   * 按SQL语句查询数据库，返回泛型实体类列表
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @param clazz      封装结果的实体类
   * @return List&lt;T&gt;
   */
  public <T> List<T> dbSelect(String dbSourceId, String sqlId, MapValue sqlParams, PutResultInterface putResult, Class<T> clazz) {
    return parseList(dbSelect(dbSourceId, sqlId, sqlParams, putResult), clazz);
  }

  /**
   * 按SQL语句查询数据库，并返回 StatuscodeMap 实例
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @return StatuscodeMap 实例
   * @see #dbSelectMap(String, String, MapValue, PutResultInterface)
   */
  public StatuscodeMap dbSelectMap(String dbSourceId, String sqlId, MapValue sqlParams) {
    return dbSelectMap(dbSourceId, sqlId, sqlParams, null);
  }

  /**
   * 按SQL语句查询数据库，并返回 StatuscodeMap 实例
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @return StatuscodeMap 实例
   */
  public StatuscodeMap dbSelectMap(String dbSourceId, String sqlId, MapValue sqlParams, PutResultInterface putResult) {
    List<MapValue> list = dbSelect(dbSourceId, sqlId, sqlParams, putResult);
    StatuscodeMap sm = new StatuscodeMap();
    // The code is always 1, even when the list is null or empty, so callers cannot detect failure
    // from the code alone.
    sm.setCode(1);
    sm.setResult(list);
    return sm;
  }

  /**
   * 按SQL语句查询数据库，并返回 StatuscodeTypeMap 实例
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @param clazz      封装结果的实体类
   * @return StatuscodeTypeMap
   */
  public <T> StatuscodeTypeMap<List<T>> dbSelectMap(String dbSourceId, String sqlId, MapValue sqlParams, PutResultInterface putResult, Class<T> clazz) {
    StatuscodeTypeMap<List<T>> sm = new StatuscodeTypeMap<List<T>>();
    sm.setCode(1);
    sm.setResult(dbSelect(dbSourceId, sqlId, sqlParams, putResult, clazz));
    return sm;
  }

  /**
   * 从数据库中提取列表，并封装成为分页数据
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param countSqlId 分页查询语句中的计数语句id
   * @param totalSqlId 分页查询语句中的汇总统计指定数据语句id，如果 id 为空，则会自动计算当前页面的值，如果有特殊情况需要计算总的统计值，可以写 SQL 语句进行计算
   * @param pageSize   分页大小
   * @param page       页数
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @return PageListResultStruct
   * @see PageCountStruct
   * @see PageListResultStruct
   */
  public PageListResultStruct dbSelectPage(String dbSourceId, String sqlId, String countSqlId, String totalSqlId, int pageSize, int page, MapValue sqlParams, PutResultInterface putResult) {
    // The list and count queries both receive sqlParams unchanged. The page and pageSize values
    // normalized below are never added to them, so the SQL must apply paging from sqlParams
    // itself.
    List<MapValue> list = dbSelect(dbSourceId, sqlId, sqlParams, putResult);
    // 数据
    if (page < 1) {
      page = 1;
    }
    if (pageSize < 1) {
      pageSize = 20;
    }
    int recordCount = NumberUtil.parseInt(dbSelectOneData(dbSourceId, countSqlId, sqlParams));
    // Example: 45 records with pageSize 20 give ceil(2.25) = 3 pages.
    int pageCount = (int) Math.ceil((double) recordCount / pageSize);
    PageCountStruct countProp = new PageCountStruct();
    countProp.setPage(page);
    countProp.setPageSize(pageSize);
    countProp.setPageCount(pageCount);
    countProp.setRecordCount(recordCount);
    // 总计数据
    MapValue total = new MapValue();
    // Without totalSqlId, the totals cover only the rows of the current page, not the whole
    // result.
    if (!StringUtil.isEmpty(totalSqlId)) {
      total = dbSelectOne(dbSourceId, totalSqlId, sqlParams);
    } else {
      if (list != null && list.size() > 0) {
        for (MapValue item : list) {
          Iterator<String> keys = item.keySet().iterator();
          while (keys.hasNext()) {
            String key = keys.next();
            Object value = item.get(key);
            if (value instanceof Number) {
              // Totals are stored as Double, so rows holding 10 and 20 give 30.0. A column whose
              // value in a given row is null or non-numeric is skipped for that row.
              Number totalValue = (Number) total.get(key);
              if (totalValue == null) {
                totalValue = 0;
              }
              double doubleValue = NumberUtil.parseDouble(value);
              double doubleTotalValue = totalValue.doubleValue();
              total.put(key, doubleValue + doubleTotalValue);
            }
          }
        }
      }
    }
    // 输出结果
    PageListResultStruct resultProp = new PageListResultStruct();
    resultProp.setList(list);
    resultProp.setCount(countProp);
    resultProp.setTotal(total);
    return resultProp;
  }

  /**
   * 从数据库中提取列表，并封装成为分页的 StatuscodeTypeMap 实例
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param countSqlId 分页查询语句中的计数语句id
   * @param totalSqlId 分页查询语句中的汇总统计指定数据语句id，如果 id 为空，则会自动计算当前页面的值，如果有特殊情况需要计算总的统计值，可以写 SQL 语句进行计算
   * @param pageSize   分页大小
   * @param page       页数
   * @param sqlParams  替换SQL变量的参数
   * @param putResult  putResult 结果回调处理
   * @return StatuscodeTypeMap&lt;PageListResultStruct&gt;
   */
  public StatuscodeTypeMap<PageListResultStruct> dbSelectPageMap(String dbSourceId, String sqlId, String countSqlId, String totalSqlId, int pageSize, int page, MapValue sqlParams, PutResultInterface putResult) {
    PageListResultStruct result = dbSelectPage(dbSourceId, sqlId, countSqlId, totalSqlId, pageSize, page, sqlParams, putResult);
    StatuscodeTypeMap<PageListResultStruct> sm = new StatuscodeTypeMap<PageListResultStruct>();
    sm.setCode(1);
    sm.setResult(result);
    return sm;
  }

  /**
   * 把查询的结果集可以在编程中直接改写数据值
   *
   * @param dbSourceId 数据库实例
   * @param sqlId      SQL 语句 id
   * @param sqlParams  语句参数
   * @return ResultSet
   */
  public ResultSet dbUpdatable(String dbSourceId, String sqlId, MapValue sqlParams) {
    ResultSet rs = null;
    try {
      String sql = this.getSql(sqlId, sqlParams);
      // The result set is returned open, and the caller must close it. Returns null if the SQL
      // lookup or the query fails.
      rs = this.useDBSource(dbSourceId).updatable(sql);
    } catch (Exception e) {
      Logger.printStackTrace(e);
    }
    return rs;
  }

  /**
   * 从数据库中更新数据，返回值为更新的数量（成功数量）
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @return int
   */
  public int dbUpdate(String dbSourceId, String sqlId, MapValue sqlParams) {
    // Failures are logged and reported as 0, the same as an update that matched no rows.
    int result = 0;
    try {
      String sql = this.getSql(sqlId, sqlParams);
      result = this.useDBSource(dbSourceId).update(sql);
    } catch (Exception e) {
      Logger.printStackTrace(e);
    }
    return result;
  }

  /**
   * 从数据库中更新数据，并返回 Map 形式的数据
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @return StatuscodeMap
   */
  public StatuscodeMap dbUpdateMap(String dbSourceId, String sqlId, MapValue sqlParams) {
    int result = 0;
    try {
      String sql = this.getSql(sqlId, sqlParams);
      result = this.useDBSource(dbSourceId).update(sql);
    } catch (Exception e) {
      Logger.printStackTrace(e);
    }
    StatuscodeMap sm = new StatuscodeMap();
    // Any nonzero count counts as success. Both a failure and zero affected rows leave the code
    // unset.
    if (result != 0) {
      sm.setCode(1);
      sm.setDescription("成功");
    }
    return sm;
  }

  /**
   * 从数据库中插入数据，并返回插入行的 id
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @return int 返回最后插入数据的 id（没有更新任何行则返回 0）
   */
  public int dbInsertAndReturnId(String dbSourceId, String sqlId, MapValue sqlParams) {
    // The id is read by a separate query after the insert. MySQL keeps last_insert_id per
    // connection, so both calls must run on the same connection.
    int result = this.dbUpdate(dbSourceId, sqlId, sqlParams);
    if (result > 0) {
      return this.dbSelectLastInsertId(dbSourceId);
    }
    return 0;
  }

  /**
   * 从数据库中插入数据，并返回 StatuscodeMap 实例
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @return StatuscodeMap
   */
  public StatuscodeMap dbInsertAndReturnIdMap(String dbSourceId, String sqlId, MapValue sqlParams) {
    StatuscodeMap sm = new StatuscodeMap();
    int result = this.dbUpdate(dbSourceId, sqlId, sqlParams);
    if (result > 0) {
      sm.setCode(1);
      sm.setResult(this.dbSelectLastInsertId(dbSourceId));
    }
    return sm;
  }

  /**
   * 获取最后一次插入数据的Id
   *
   * @param dbSourceId 数据库id
   * @return int 自增id，0 为获取不成功
   */
  public int dbSelectLastInsertId(String dbSourceId) {
    ResultSet rs = null;
    int lastId = 0;
    try {
      // MySQL function that returns the id generated by the most recent insert on this connection.
      rs = this.useDBSource(dbSourceId).select("SELECT last_insert_id() AS lastId;");
      if (rs.next()) {
        lastId = rs.getInt("lastId");
      }
    } catch (Exception e) {
      Logger.printStackTrace(e);
    } finally {
      Database.close(rs);
    }
    return lastId;
  }

  /**
   * 获取数据库中的最大值
   *
   * @param dbSourceId 数据库id
   * @param sqlId      SQL语句id
   * @param sqlParams  替换SQL变量的参数
   * @return int
   */
  public int dbGetMaxValue(String dbSourceId, String sqlId, MapValue sqlParams) {
    // Only the first column of the first row is used.
    return NumberUtil.parseInt(dbSelectOneData(dbSourceId, sqlId, sqlParams));
  }

  /**
   * 把 MapValue 或 StatuscodeMap 实例转成实体类实例
   *
   * @param data  类型为 MapValue 或 StatuscodeMap
   * @param clazz 实体类
   * @return 泛型对象
   */
  public <T> T parse(Object data, Class<T> clazz) {
    // Converts through a JSON round trip, so entity field names must match the map keys.
    return JSON.parseObject(JSON.toJSONString(data), clazz);
  }

  /**
   * 把 List&lt;MapValue&gt; 或 List&lt;Object&gt; 实例转成实体类列表
   *
   * @param data  类型为 List&lt;MapValue&gt; 或 List&lt;Object&gt;
   * @param clazz 实体类
   * @return 泛型列表
   */
  public <T> List<T> parseList(Object data, Class<T> clazz) {
    return JSON.parseArray(JSON.toJSONString(data), clazz);
  }

  /**
   * 获取 Responsor 实例（单例模式）
   * <p>
   * <small>
   * 实例的 appId 和 factoryKey 由 {@link com.yy.web.config.SystemConfig} 读取
   * </small>
   *
   * @return Responsor
   */
  public static Responsor getInstance() {
    // Created lazily without a request or response. The app id and factory key come from
    // SystemConfig.
    if (Responsor.instance == null) {
      Responsor.instance = new Responsor(null, null);
      Responsor.instance.setAppId(SystemConfig.getAppId());
      Responsor.instance.setFactoryKey(SystemConfig.getDefaultFactory());
    }
    return Responsor.instance;
  }

}
