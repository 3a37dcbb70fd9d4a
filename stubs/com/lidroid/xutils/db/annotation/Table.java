// Stand-in for xUtils 2 (com.lidroid.xutils.db.annotation.Table): marks a class stored as a DbUtils table.
package com.lidroid.xutils.db.annotation;

public @interface Table {
}
