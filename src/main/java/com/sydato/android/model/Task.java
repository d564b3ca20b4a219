/*
 * A named task tied to a product, optionally with an attachment, whose equality depends on the
 * product and then on either the attachment or the name.
 */
package com.sydato.android.model;

public class Task {
    public String name;
    public Integer id;
    public Integer status;
    public String productId;
    public Attachment attachment;
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        
        if (o == null) {
            return false;
        }
        
        if (!(o instanceof Task)) {
            return false;
        }

        // productId must be non-null on this task. With an attachment here, names are ignored:
        // same product and attachment itemId match even if named differently; otherwise names are
        // compared, two nulls counting as equal.
        if (this.productId.equals(((Task) o).productId) == false) {
            return false;
        }
        
        if (this.attachment == null) {
            if (this.name == null) {
                if (((Task) o).name != null) {
                    return false;
                }
            } else if (this.name.equals(((Task) o).name) == false) {
                return false;
            }
        }
        else {
            if (((Task) o).attachment== null) {
                return false;
            }

            if (((Task) o).attachment.itemId.equals(this.attachment.itemId) == false) {
                return false;
            }
        }
        
        return true;
    }
    
}
