package keto.weightloss.diet.plan.ModelClasses;

/** A recipe row of the recipes database, as Gson writes it. */
public class Recipe {
    /**
     * Field names match the table's columns.
     */
    public String code;
    public String title;
    public String image;
}
