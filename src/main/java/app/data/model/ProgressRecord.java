/*
 * Serializable pair of an action id and its count.
 */
package app.data.model;

import java.io.Serializable;

public class ProgressRecord implements Serializable {
    public int actionId;
    public int count;
}
