/*
 * Plain pair of a code string and its display name.
 */
package cn.selbelor.carebedmanage.domain;

public class SelectionItem {
    public String code;
    public String name;
}
