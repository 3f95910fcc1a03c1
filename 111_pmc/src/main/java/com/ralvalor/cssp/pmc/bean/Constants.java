/*
 * Declares an empty class that holds no constants or other members.
 */
package com.ralvalor.cssp.pmc.bean;

public class Constants {
}
