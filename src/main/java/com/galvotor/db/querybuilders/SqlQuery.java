/*
 * Assembles a SELECT statement from parts collected by the nested Builder. Callers chain Builder
 * calls, call build() to copy the parts into a SqlQuery, then call toSql() for the statement text
 * and getSelectionArgs() or getSelectionArgsArray() for the values that fill its ? placeholders.
 * Conditions and their arguments stay in the order they were added, which keeps each argument
 * aligned with its placeholder.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlQuery {
    private String tableName;
    private String selection;
    private List<String> selectionArgs;
    private String[] projection;
    private Map<String, String> projectionMap;
    private List<String> joins;
    private String order;
    private Integer limit;
    private String groupBy;
    private String rawQuery;
    private boolean distinct;

    public SqlQuery(Builder builder) {
        tableName = builder.tableName;
        // Builder.where has already wrapped each condition in parentheses, so joining with AND
        // keeps an OR inside one condition from mixing with the others; where("a = ? OR b = ?")
        // then where("c = ?") gives "(a = ? OR b = ?) AND (c = ?)".
        selection = StringUtils.join(builder.selections, " AND ");
        // This is the builder's own list, not a copy, so where() calls on the same builder after
        // build() also add to this query's arguments.
        selectionArgs = builder.selectionArgs;
        projection = builder.projection;
        projectionMap = builder.projectionMap;
        joins = builder.joins;
        order = builder.order;
        limit = builder.limit;
        groupBy = builder.groupBy;
        rawQuery = builder.rawQuery;
        distinct = builder.distinct;
    }

    public String toSql() {
        String sql;
        // A non-empty raw query wins over everything else: projection, joins, conditions,
        // grouping, order and limit are then ignored.
        if (!StringUtils.isEmpty(rawQuery)) {
            sql = rawQuery;
        } else {
            StringBuilder query = new StringBuilder();

            query.append("SELECT ");

            if (distinct) {
                query.append("DISTINCT ");
            }

            if (projection == null || projection.length == 0) {
                query.append("*");
            } else if (projection != null && projection.length == 1 && projection[0].equals("count(*)")) {
                query.append("count(*)");
            } else {
                // With a projection map, each requested name is replaced by the map's value for
                // it, so callers ask for names and the map supplies the column text written into
                // the SQL.
                if (projectionMap == null) {
                    String columns = StringUtils.join(projection, ", ");
                    query.append(columns);
                } else {
                    List<String> actualColumns = new ArrayList<>();
                    for (String column : projection) {
                        actualColumns.add(projectionMap.get(column));
                    }
                    query.append(StringUtils.join(actualColumns, ", "));
                }
            }

            query.append(" FROM ");
            query.append(tableName);

            // Joins are written in the order added, before WHERE; Builder.joins keeps the list
            // free of exact duplicates.
            if (joins != null && !joins.isEmpty()) {
                for (String join : joins) {
                    query.append(" ").append(join);
                }
            }

            if (!StringUtils.isEmpty(selection)) {
                query.append(" WHERE ").append(selection);
            }

            if (!StringUtils.isEmpty(groupBy)) {
                query.append(" GROUP BY ").append(groupBy);
            }

            if (!StringUtils.isEmpty(order)) {
                query.append(" ORDER BY ").append(order);
            }

            // A null limit leaves the clause out, but zero is still written;
            // Builder("users").where("a = ?", 1).limit(10) yields "SELECT * FROM users WHERE (a =
            // ?) LIMIT 10".
            if (limit != null) {
                query.append(" LIMIT ").append(limit);
            }
            sql = query.toString();
        }
        return sql;
    }

    public List<String> getSelectionArgs() {
        return selectionArgs;
    }

    public String[] getSelectionArgsArray() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }
    
    public static class Builder {
        private String tableName;
        private String[] projection;
        private List<String> joins = new ArrayList<>();
        private List<String> selections = new ArrayList<>();
        private List<String> selectionArgs = new ArrayList<>();
        private String order;
        private Integer limit;
        private String groupBy;
        private String rawQuery;
        private boolean distinct;
        private Map<String, String> projectionMap;

        public Builder(String tableName) {
            this.tableName = tableName;
        }

        public Builder projection(String[] projection) {
            this.projection = projection;
            return this;
        }

        /**
         * A join string already present, compared by exact text, is skipped, so helpers that share
         * joins can run together without naming the same table twice.
         */
        public Builder joins(String joins) {
            if (!this.joins.contains(joins)) {
                this.joins.add(joins);
            }
            return this;
        }

        /**
         * Arguments become strings through String.valueOf, so 4 is stored as "4", and are appended
         * in call order; a null varargs array adds the condition with no arguments.
         */
        public Builder where(String selection, Object... selectionArgs) {
            selections.add("(" + selection + ")");

            if (selectionArgs != null) {
                for (int i = 0; i < selectionArgs.length; i++) {
                    this.selectionArgs.add(String.valueOf(selectionArgs[i]));
                }
            }
            return this;
        }

        public Builder order(String order) {
            this.order = order;
            return this;
        }

        public Builder limit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder groupBy(String groupBy) {
            this.groupBy = groupBy;
            return this;
        }

         public String getTableName() {
            return tableName;
        }

        public String[] getProjection() {
            return projection;
        }

        public void setRawQuery(String query) {
            rawQuery = query;
        }

        public void setDistinct(boolean value) {
            distinct = value;
        }

        public SqlQuery build() {
            return new SqlQuery(this);
        }

        public void setProjectionMap(Map<String, String> projectionMap) {
            this.projectionMap = projectionMap;
        }
    }
}
