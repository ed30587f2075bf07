/*
 * Integer status codes as implicit static final interface constants, each named after its own
 * value.
 */
package com.obraren.callshow.constants;

public interface ResultCodes {

  int STATUS_1 = 1;
  int STATUS_2 = 2;
  int STATUS_3 = 3;
  int STATUS_4 = 4;
  int STATUS_100 = 100;
  int STATUS_101 = 101;
  int STATUS_102 = 102;
  int STATUS_103 = 103;
  int STATUS_104 = 104;
  int STATUS_200 = 200;
  int STATUS_201 = 201;
  int STATUS_202 = 202;
  int STATUS_299 = 299;

}
