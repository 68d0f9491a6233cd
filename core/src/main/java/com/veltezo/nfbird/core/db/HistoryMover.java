/*
 * Copies the rows that match equality conditions on the given key columns from a source table into
 * a target table, then deletes them from the source. Two statements are built from the source
 * table's column list, read with SHOW COLUMNS. The generated SQL pair is cached per source, target
 * and key list, so the column lookup runs once per combination. The JdbcTemplate must be set
 * before move is called.
 */
package com.veltezo.nfbird.core.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 历史数据迁移模版
 *
 */
public class HistoryMover {
	private JdbcTemplate jdbcTemplate;

	/**
	 * Keys look like "source|target|key1|key2"; values are {insertSql, deleteSql}.
	 */
	private Map<String, String[]> sqlMap = new HashMap();

	/**
	 * The "?" is replaced textually with the table name; it is not a bind parameter.
	 */
	private static final String SQL_GET_FIELD = "SHOW COLUMNS FROM `?`";

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 用于历史数据迁移 ，成功后移动成功
	 * 
	 * @param sourceTable
	 *            源表
	 * @param targetTable
	 *            向往表
	 * @param keys
	 *            String[] keys=new String[]{"equipment_id","loggertime"}
	 * @param values
	 *            历史数据条件值
	 *            {value(equipment_id),valueTime(loggertime)}
	 */
	public void move(String sourceTable, String targetTable, String[] keys, Object... values) {

		String[] sql = getMoveSqlCache(sourceTable, targetTable, keys);
		// Insert runs before delete, and both bind the same values in the order of keys, so values
		// must match that order.
		jdbcTemplate.update(sql[0], values);
		jdbcTemplate.update(sql[1], values);
	}

	private String[] getMoveSqlCache(String sourceTable, String targetTable, String[] keys) {
		StringBuilder cacheKey = new StringBuilder();
		// Example: tables "a", "b" and keys {"equipment_id","loggertime"} give
		// "a|b|equipment_id|loggertime".
		cacheKey.append(sourceTable).append("|").append(targetTable);
		for (String key : keys) {
			cacheKey.append("|").append(key);
		}

		String[] sql = sqlMap.get(cacheKey.toString());
		if (sql == null) {
			sql = getMoveSql(sourceTable, targetTable, keys);
			sqlMap.put(cacheKey.toString(), sql);
		}
		return sql;
	}

	/**
	 * 生成移动与删除sql
	 * 
	 * @param sourceTable
	 * @param targetTable
	 * @param keys
	 * @return 移动，删除的sql数组
	 */
	private String[] getMoveSql(String sourceTable, String targetTable, String[] keys) {
		// The source's column list is used both as the insert column list and as the select list,
		// so the target needs columns of those names.
		String fields = getFieldString(sourceTable);
		StringBuilder moveSql = new StringBuilder();
		StringBuilder deleteSql = new StringBuilder();

		moveSql.append("INSERT INTO ").append(targetTable).append(" ( ").append(fields).append(" ) ")
				.append(" SELECT ").append(fields).append(" FROM ").append(sourceTable).append(" WHERE ");
		deleteSql.append("DELETE FROM ").append(sourceTable).append(" WHERE ");

		int index = 0;
		for (String key : keys) {
			// AND joins the conditions; two keys give "DELETE FROM a WHERE equipment_id = ? AND
			// loggertime = ? ".
			if (index++ > 0) {
				moveSql.append(" AND ");
				deleteSql.append(" AND ");
			}
			moveSql.append(key).append(" = ? "); // 条件值
			deleteSql.append(key).append(" = ? ");
		}

		return new String[] { moveSql.toString(), deleteSql.toString() };
	}

	private String getFieldString(String table) {
		StringBuilder stringBuilder = new StringBuilder();
		List<Map<String, Object>> fields = jdbcTemplate.queryForList(SQL_GET_FIELD.replace("?", table));

		int index = 0;
		for (Map<String, Object> field : fields) {
			if (index++ > 0) {
				stringBuilder.append(",");
			}
			// Takes the column name from each SHOW COLUMNS row; columns are comma-joined in the
			// order returned.
			stringBuilder.append(field.get("FIELD"));
		}
		return stringBuilder.toString();
	}
}
