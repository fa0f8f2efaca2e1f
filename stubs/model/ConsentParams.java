// Stand-in for the User Messaging Platform's consent request parameters: the app sets none.
package model;

public class ConsentParams {
}
