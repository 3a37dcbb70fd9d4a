// Stand-in for xUtils 2 (com.lidroid.xutils.db.annotation.Id): marks the key field of a DbUtils table.
package com.lidroid.xutils.db.annotation;

public @interface Id {
}
