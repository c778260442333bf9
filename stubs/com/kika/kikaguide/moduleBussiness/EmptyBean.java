// Stand-in for the empty reply body of the vendor's unpublished module SDK (com.kika.kikaguide).
package com.kika.kikaguide.moduleBussiness;

public class EmptyBean {
}
